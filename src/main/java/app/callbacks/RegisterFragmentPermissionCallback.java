/*
 * This forwards the three MiPerfilCallbacks events to RegisterFragment. A photo request calls
 * selectPhoto with the fragment's context, a camera request opens the image picker dialog, and a
 * gallery request opens the permission dialog. It holds only the fragment and no state of its own.
 */
package app.callbacks;

import com.ralvotra.RegisterFragment;

import dialogs.MiPerfilCallbacks;

public final class RegisterFragmentPermissionCallback implements MiPerfilCallbacks
{
    public final RegisterFragment fragment;

    public RegisterFragmentPermissionCallback(RegisterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoRequested() {
        RegisterFragment fragment = this.fragment;
        fragment.selectPhoto(fragment.context);
    }

    @Override
    public final void onCameraRequested() {
        fragment.showImagePickerDialog();
    }

    @Override
    public final void onGalleryRequested() {
        fragment.showPermissionDialog();
    }
}
