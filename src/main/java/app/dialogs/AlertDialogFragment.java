/*
 * Wraps a platform dialog in a DialogFragment: onCreateDialog returns a preset Dialog if one was
 * assigned, otherwise a preset or lazily built AlertDialog that is then cached, and cancellation
 * is forwarded to an optional listener. The public fields only take effect if they are set before
 * the framework calls onCreateDialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class AlertDialogFragment extends DialogFragment {
    public AlertDialog alertDialog;
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final void onCancel(DialogInterface dialog) {
        DialogInterface.OnCancelListener listener = this.cancelListener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = this.dialog;
        if (result == null) {
            this.setShowsDialog(false);
            // An AlertDialog assigned earlier or built on an earlier call is reused; getActivity
            // is null while the fragment is detached, and checkNotNull then throws.
            if (this.alertDialog == null) {
                Activity activity = this.getActivity();
                Preconditions.checkNotNull(activity);
                this.alertDialog = new AlertDialog.Builder(activity).create();
            }

            result = this.alertDialog;
        }

        return result;
    }

    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
