/*
 * Forwards the c, a and b callbacks to a MiPerfilFragment: c reloads the profile with the
 * fragment's context, a shows photo options, and b shows the permission dialog.
 */
package app.callbacks;

import com.ralvotra.MiPerfilFragment;

public final class MiPerfilListener implements n8.c_2 {

    public final MiPerfilFragment fragment;

    public MiPerfilListener(MiPerfilFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void c() {
        fragment.loadProfile(fragment.context);
    }

    @Override
    public void a() {
        fragment.showPhotoOptions();
    }

    @Override
    public void b() {
        fragment.showPermissionDialog();
    }
}
