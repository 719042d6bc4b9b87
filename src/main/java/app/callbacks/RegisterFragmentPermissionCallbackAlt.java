/*
 * This forwards MiPerfilCallbacks events to RegisterFragment exactly as
 * RegisterFragmentPermissionCallback does. Photo requests go to selectPhoto with the fragment's
 * context, camera requests show the image picker dialog, and gallery requests show the permission
 * dialog.
 */
package app.callbacks;

import com.ralvotra.RegisterFragment;

import dialogs.MiPerfilCallbacks;

public final class RegisterFragmentPermissionCallbackAlt implements MiPerfilCallbacks
{
    public final RegisterFragment fragment;

    public RegisterFragmentPermissionCallbackAlt(RegisterFragment fragment)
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
