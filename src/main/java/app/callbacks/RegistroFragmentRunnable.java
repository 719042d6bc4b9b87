/*
 * Runnable posted to the registration fragment's handler that performs one UI step chosen by mode.
 * Modes 0 and 5 both switch out of client mode, 3 and 6 both reset the buttons, 1 queries locally
 * stored closed visits, and 4 shows the camera buttons and hides progress. Mode 2 starts the lunch
 * flow, and every other value ends bank mode.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseGeoPoint;

public final class RegistroFragmentRunnable implements Runnable {
    public final int mode;
    public final RegistroActivityFragment fragment;

    public RegistroFragmentRunnable(RegistroActivityFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RegistroActivityFragment.modoClienteOut(fragment);
                break;
            case 1:
                RegistroActivityFragment.queryLocalClosedVisits(fragment);
                break;
            case 2:
                int i = RegistroActivityFragment.defaultCode;
                fragment.getClass();
                Log.d("RegistroActivityFragmen", "setProgresVisibleAlmuerzo() called");
                // Lunch progress is shown and both lunch buttons are hidden before the location
                // check, on either branch below.
                fragment.progressAlmuerzo.setVisibility(View.VISIBLE);
                fragment.visitaAlmuerzoFab.setVisibility(View.GONE);
                fragment.visitaAlmuerzoOutFab.setVisibility(View.GONE);

                Log.d("RegistroActivityFragmen", "modoAlmuerzo() called");
                // The client, office and bank frames are hidden so that only the lunch flow
                // remains visible.
                fragment.visitaClienteFrame.setVisibility(View.GONE);
                fragment.oficinaFrame.setVisibility(View.GONE);
                fragment.bancoFrame.setVisibility(View.GONE);

                ParseGeoPoint mUbicacion = fragment.currentLocation;
                // The dialog needs both a known location and a ready map; if either is missing,
                // the user is told the position could not be found.
                if (mUbicacion != null && fragment.googleMap != null) {
                    Log.d("RegistroActivityFragmen", "showAlertALmuerzo() called with: mUbicacion = [" + mUbicacion + "]");
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.context);
                    alertDialog.setTitle(fragment.context.getString(R.string.almuerzo_title));
                    alertDialog.setMessage(fragment.context.getString(R.string.almuerzo_title_mensaje));
                    alertDialog.setIcon(R.drawable.marker_almuerzo_visitado);
                    // Confirming hands the location to DialogActionListener3 mode 1; cancelling
                    // goes to RegistroDialogListener mode 1, which posts VisitStepRunnable mode 6.
                    alertDialog.setPositiveButton(fragment.context.getString(R.string.si_marcar), new DialogActionListener3(fragment, 1, mUbicacion));
                    alertDialog.setNegativeButton(fragment.context.getString(R.string.cancelar), new RegistroDialogListener(fragment, 1));
                    alertDialog.create().show();
                } else {
                    // FragmentRunnable mode 1 is posted to run after this runnable, while the
                    // alert is shown at once.
                    fragment.handler = new Handler();
                    fragment.handler.post(new FragmentRunnable(fragment, 1));
                    AppUtils.showAlert(fragment.context, fragment.context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
                }
                break;
            case 3:
                int defaultCode = RegistroActivityFragment.defaultCode;
                fragment.resetBotonesVisible();
                break;
            case 4:
                int value = RegistroActivityFragment.defaultCode;
                fragment.setCamaraButtonsVisible(true);
                fragment.setProgressVisible(false);
                break;
            case 5:
                RegistroActivityFragment.modoClienteOut(fragment);
                break;
            case 6:
                int code = RegistroActivityFragment.defaultCode;
                fragment.resetBotonesVisible();
                break;
            default:
                // The default case covers mode 7 and any other value not listed, including
                // negatives.
                RegistroActivityFragment.modoBancoOut(fragment);
                break;
        }
    }
}
