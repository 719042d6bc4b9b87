/*
 * Closes the clicked dialog, with the kind fixed at construction choosing how: 2 dismisses, every
 * other value cancels, and the clicked item index is ignored.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int which;

    public DialogClickListener(int i) {
        which = i;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int i) {
        switch (which) {
            case 0:{
                // cancel, unlike dismiss, also calls the dialog's cancel listener if one is set.
                dialogInterface.cancel();
                break;
            }
            case 1:{
                dialogInterface.cancel();
                break;
            }
            case 2:{
                dialogInterface.dismiss();
                break;
            }
            default:{
                dialogInterface.cancel();
            }
        }
    }
}
