/*
 * Connects the image-picker callbacks to the registro fragment: options reuse RegistroClickHandler
 * mode 0 on the root view, picking launches an image-only picker, and open shows the storage
 * alert.
 */
package app.callbacks;

import com.ralvotra.RegistroActivityFragment;

import imagepicker.MiPerfilCallbacks;

public final class RegistroActionListener implements MiPerfilCallbacks {
    public final RegistroActivityFragment fragment;

    public RegistroActionListener(RegistroActivityFragment fragment) {
        this.fragment  = fragment;
    }

    @Override public final void onShowOptions() {
        new RegistroClickHandler(fragment, 0).onClick(fragment.rootView);
    }

    @Override public final void onPickImage() {
        fragment.pickerLauncher.launch("image/*");
    }

    @Override public final void onOpenAction() {
        fragment.showStoragePermissionAlert();
    }
}
