/*
 * Performs one step of RegistroActivityFragment's visit flow when run, chosen by mode. Mode 0
 * enters client mode and searches nearby clients, 1 queries closed visits, 2 enters bank mode and
 * asks for confirmation, and 5 leaves bank mode. Mode 4 resets the buttons, clears the lunch state
 * and hides progress, while 3, 6, 7 and any other value only reset the buttons. Modes 0 and 2 need
 * both currentLocation and googleMap; when either is missing they post a restoring runnable and
 * show a no-location alert.
 */
package app.callbacks;

import static com.ralvotra.AppUtils.showAlert;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseGeoPoint;

public final class VisitStepRunnable implements Runnable {

    public final int mode;
    public final RegistroActivityFragment fragment;

    public VisitStepRunnable(RegistroActivityFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1:
                // Static helper that takes the fragment explicitly.
                com.ralvotra.RegistroActivityFragment.queryLocalClosedVisits(fragment);
                break;
            case 2:
                Log.d("RegistroActivityFragmen", "setProgresVisibleBanco() called");
                // These bank-mode changes happen before the location check, so the failure path
                // below posts RegistroFragmentRunnable mode 3 rather than undoing them here.
                fragment.progressBanco.setVisibility(View.VISIBLE);
                fragment.visitaBancoFab.setVisibility(View.GONE);
                fragment.visitaBancoOutFab.setVisibility(View.GONE);
                Log.d("RegistroActivityFragmen", "modoBanco() called");
                fragment.almuerzoFrame.setVisibility(View.GONE);
                fragment.oficinaFrame.setVisibility(View.GONE);
                fragment.visitaClienteFrame.setVisibility(View.GONE);

                // The location is captured now, so the dialog's positive listener gets the
                // position at the time the dialog opened.
                ParseGeoPoint uBanco = fragment.currentLocation;
                if (uBanco == null || fragment.googleMap == null) {
                    fragment.handler = new Handler();
                    Runnable codeToRun = new RegistroFragmentRunnable(fragment, 3);
                    fragment.handler.post(codeToRun);
                    Context context = fragment.context;
                    showAlert(context, context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
                    return;
                }
                Log.d("RegistroActivityFragmen", "showAlertBanco() called with: mUbicacion = [" + uBanco + "]");


                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setTitle(fragment.context.getString(R.string.banco_title));
                builder.setMessage(fragment.context.getString(R.string.banco_title_mensaje));
                builder.setIcon(R.drawable.marker_banco_visitado);
                // Confirming passes the captured location to DialogClickListener2 mode 3;
                // cancelling goes to DialogActionListener2 mode 0.
                builder.setPositiveButton(fragment.context.getString(R.string.si_marcar), new DialogClickListener2(fragment, 3, uBanco));
                builder.setNegativeButton(fragment.context.getString(R.string.cancelar), new DialogActionListener2(0, fragment));
                builder.create().show();
                break;
            case 3:
                fragment.resetBotonesVisible();
                break;
            case 4:
                fragment.resetBotonesVisible();
                fragment.updateEstadoAlmuerzo(false);
                fragment.setProgressVisible(false);
                break;
            case 0:
                // Client mode starts only with both a location and a map; the search receives them
                // and the context explicitly.
                if (fragment.currentLocation != null && fragment.googleMap != null) {
                    fragment.showClienteProgress();
                    Log.d("RegistroActivityFragmen", "modoCliente() called");
                    fragment.almuerzoFrame.setVisibility(View.GONE);
                    fragment.oficinaFrame.setVisibility(View.GONE);
                    fragment.bancoFrame.setVisibility(View.GONE);
                    fragment.searchNearbyClientes(fragment.currentLocation, fragment.googleMap, fragment.context);
                } else {
                    // The client failure path posts FragmentTaskRunnable mode 2, unlike the bank
                    // path, which posts RegistroFragmentRunnable mode 3.
                    fragment.handler = new Handler();
                    Runnable codeToRun = new FragmentTaskRunnable(fragment, 2);
                    fragment.handler.post(codeToRun);
                    Context context = fragment.context;
                    showAlert(context, context.getString(R.string.sin_localizar), fragment.context.getString(R.string.sin_localizar_mensaje));
                }
                break;
            case 6:
                fragment.resetBotonesVisible();
                break;
            case 7:
                fragment.resetBotonesVisible();
                break;
            case 5:
                // Static helper for leaving bank mode that takes the fragment explicitly.
                RegistroActivityFragment.modoBancoOut(fragment);
                break;
            default:
                fragment.resetBotonesVisible();
                break;
        }
    }
}
