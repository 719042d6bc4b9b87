/*
 * Dialog button handler for the registration fragment. Mode 0 cancels and requests location
 * permissions. Any other mode cancels and posts VisitStepRunnable mode 6 on a new Handler, so that
 * step runs after the click returns.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.Handler;

import com.ralvotra.RegistroActivityFragment;

public final class RegistroDialogListener
        implements DialogInterface.OnClickListener {
    public final int mode;
    public final RegistroActivityFragment fragment;

    public RegistroDialogListener(RegistroActivityFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                int a = RegistroActivityFragment.defaultCode;
                fragment.getClass();
                dialog.cancel();
                fragment.requestLocationPermissions();
                break;
            default:
                int i = RegistroActivityFragment.defaultCode;
                // The lunch dialog built by RegistroFragmentRunnable uses mode 1 for its cancel
                // button, so cancelling lunch ends up here.
                RegistroActivityFragment registroActivityFragment = fragment;
                registroActivityFragment.getClass();
                dialog.cancel();
                registroActivityFragment.handler = new Handler();
                registroActivityFragment.handler.post(new VisitStepRunnable(registroActivityFragment, 6));
                break;
        }
    }
}
