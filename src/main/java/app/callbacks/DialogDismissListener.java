/*
 * Dialog button handler that only closes the dialog. Modes 0 and 1 dismiss it, and any other mode
 * cancels it, which also fires the dialog's cancel listener if one is set.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.ralvotra.LoginFragment;
import com.ralvotra.MainActivityDrawer;
import com.ralvotra.RegistroActivityFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                int b = LoginFragment.DEFAULT_STATE;
                dialog.dismiss();
                break;
            case 1:
                int a = MainActivityDrawer.DEFAULT_MODE;
                dialog.dismiss();
                break;
            default:
                int code = RegistroActivityFragment.defaultCode;
                dialog.cancel();
                break;
        }
    }
}
