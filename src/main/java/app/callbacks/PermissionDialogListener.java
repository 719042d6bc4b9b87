/*
 * Positive-button handler for permission dialogs, where mode selects the fragment type. Mode 0
 * cancels the dialog and posts RegistroFragmentRunnable mode 6, which resets the registration
 * fragment's buttons. Any other mode cancels the dialog and asks a client-registration fragment
 * for fine and coarse location, with LocationPermissionCallback receiving the answer.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Handler;

import com.ralvotra.RegistroActivityFragment;
import com.ralvotra.RegistroClientesFragment;

import base.FragmentHost;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final FragmentHost target;

    public PermissionDialogListener(FragmentHost fragmentHost, int mode) {
        this.mode = mode;
        this.target = fragmentHost;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                RegistroActivityFragment registroActivityFragment = (RegistroActivityFragment) target;
                int defaultCode = RegistroActivityFragment.defaultCode;
                registroActivityFragment.getClass();
                dialog.cancel();
                // The reset is posted on a new Handler so it runs after the dialog click has
                // finished.
                registroActivityFragment.handler = new Handler();
                registroActivityFragment.handler.post(new RegistroFragmentRunnable(registroActivityFragment, 6));
                break;
            default:
                RegistroClientesFragment fragment = (RegistroClientesFragment) target;
                int ZERO = RegistroClientesFragment.ZERO;
                fragment.getClass();
                dialog.cancel();
                fragment.askPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, new LocationPermissionCallback(fragment));
                break;
        }
    }
}
