/*
 * Closes a dialog when one of its buttons is pressed, using cancel or dismiss depending on mode.
 * Of the two, cancel also notifies any cancel listener set on the dialog.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.ralvotra.AppUtils;

import java.util.concurrent.ExecutorService;

/**
 * Plain negative/cancel click listeners.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * Modes 0 and 2, and any value above 3, cancel the dialog; modes 1 and 3 dismiss it.
     */
    public final int mode;

    public DismissListener(int mode) {
        this.mode = mode;
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                dialog.cancel(); // ClientesSingle
                break;
            case 1:
                dialog.dismiss(); // FormularioVisita
                break;
            case 2:
                dialog.cancel(); // RegistroActivityFragment
                break;
            case 3:
                ExecutorService executor = AppUtils.executor;
                dialog.dismiss();
                break;
            default:
                dialog.cancel(); // VisitasDetalle
                break;
        }
    }
}
