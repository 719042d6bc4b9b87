package app.callbacks;

import com.ralvotra.RegistroActivityFragment;

import imagepicker.MiPerfilCallbacks;

/**
 * Routes the MiPerfilCallbacks actions to RegistroActivityFragment: the options dialog, the image
 * picker and the storage permission alert.
 */
public final class RegistroActionListener implements MiPerfilCallbacks {
    public final RegistroActivityFragment fragment;

    public RegistroActionListener(RegistroActivityFragment fragment) {
        this.fragment  = fragment;
    }

    @Override public final void onShowOptions() {
        fragment.showOptionsDialog(fragment.context);
    }

    @Override public final void onPickImage() {
        // A new request is built and launched through pickerLauncher on every call.
        androidx.activity.result.i_2 request = new androidx.activity.result.i_2();
        request.a = d.c_2.c_3.a;
        fragment.pickerLauncher.a(request);
    }

    @Override public final void onOpenAction() {
        fragment.showStoragePermissionAlert();
    }
}
