/*
 * Handles the confirming button of three dialogs, choosing the behaviour by the kind fixed at
 * construction. Kind 0 cancels a dialog on the client screen and switches its loading state off.
 * Kind 1 logs the Parse user out in the background. Any other kind dismisses the dialog and
 * finishes the place picker.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.ralvotra.ClientesSingle;
import com.ralvotra.MainActivityDrawer;
import com.ralvotra.PlacePickerActivity;
import com.parse.ParseUser;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick. The target must be the activity type that branch casts to, or
     * the cast throws ClassCastException.
     */
    public final int kind;
    public final FragmentActivity target;

    public ConfirmDialogListener(FragmentActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final int kind = this.kind;
        final FragmentActivity target = this.target;

        switch (kind) {
            case 0:
                final ClientesSingle clientesSingle = (ClientesSingle) target;
                int DEFAULT_VALUE = ClientesSingle.initialIndex;
                clientesSingle.getClass();
                dialog.cancel();
                clientesSingle.setLoading(Boolean.FALSE);
                break;
            case 1:
                final MainActivityDrawer mainActivityDrawer = (MainActivityDrawer) target;
                int i2 = MainActivityDrawer.DEFAULT_MODE;
                mainActivityDrawer.getClass();
                // The logout outcome arrives later in the result callback with code 3; this branch
                // does nothing else.
                ParseUser.logOutInBackground(new ResultCallback(3, mainActivityDrawer));
                break;
            default:
                // Every kind other than 0 and 1 lands here, so the target must be a
                // PlacePickerActivity.
                final Activity activity = (PlacePickerActivity) target;
                int i3 = PlacePickerActivity.defaultCode;
                activity.getClass();
                dialog.dismiss();
                activity.finish();
                break;
        }
    }
}
