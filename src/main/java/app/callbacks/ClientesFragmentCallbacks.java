/*
 * Forwards three interface callbacks to the client-registration fragment. One opens the photo
 * options, one shows the permission dialog with the stored context, and one rechecks permissions
 * with that same context.
 */
package app.callbacks;

import android.content.Context;

import com.ralvotra.RegistroClientesFragment;

public final class ClientesFragmentCallbacks implements n8.c_2 {

    public final RegistroClientesFragment fragment;
    public final Context context;

    public ClientesFragmentCallbacks(RegistroClientesFragment registroClientesFragment, Context context) {
        this.fragment = registroClientesFragment;
        this.context = context;
    }

    @Override
    public final void a() {
        int i2 = RegistroClientesFragment.ZERO;
        fragment.showPhotoOptions();
    }

    @Override
    public final void b() {
        int i2 = RegistroClientesFragment.ZERO;
        fragment.showPermissionDialog(context);
    }

    @Override
    public final void c() {
        fragment.checkPermissions(context);
    }
}
