/*
 * Runs one registro screen step, chosen by mode, on the object it holds. That object must be a
 * RegistroActivityFragment for modes 0 to 5 and a DrawerLayout otherwise. Callers post these steps
 * through a Handler, so each step runs after the posting code returns. The oficina and cliente
 * steps both need a known location and a ready map; without them they post a VisitStepRunnable
 * step (3 or 7) and show the sin_localizar alert instead.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseGeoPoint;

/**
 * Runnable steps for {@link com.ralvotra.RegistroActivityFragment}:
 * - case 0 = oficina mode: shows the oficina progress and asks to mark the office visit
 * - case 1 = almuerzo out mode
 * - case 2 = reset buttons
 * - case 3 = cliente mode: searches nearby clients
 * - case 4 = reset buttons after the oficina gestion
 * - case 5 = oficina out mode
 * - other  = drawer.d() on a DrawerLayout
 */
public final class RegistroRunnable implements Runnable {
    public final int mode;
    /**
     * Typed as Object so the default mode can carry a DrawerLayout; an object of the wrong type
     * fails the cast in run.
     */
    public final Object fragment;

    public RegistroRunnable(int mode, Object fragment) {
        this.mode     = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                RegistroActivityFragment mOfi = (RegistroActivityFragment) fragment;
                Log.d("RegistroActivityFragmen", "setProgresVisibleOficina() called");
                // The progress indicator and the hidden oficina buttons are set before the
                // location check, so both branches start from this state.
                mOfi.progressOficina.setVisibility(View.VISIBLE);
                mOfi.visitaOficinaFab.setVisibility(View.GONE);
                mOfi.visitaOficinaOutFab.setVisibility(View.GONE);

                Log.d("RegistroActivityFragmen", "modoOficina() called");
                // The almuerzo, cliente and banco frames are hidden; the oficina frame is left
                // unchanged.
                mOfi.almuerzoFrame.setVisibility(View.GONE);
                mOfi.visitaClienteFrame.setVisibility(View.GONE);
                mOfi.bancoFrame.setVisibility(View.GONE);
                ParseGeoPoint oficinaLocation = mOfi.currentLocation;

                // Both the location and the map must be non-null. The location read here is the
                // one DialogActionListener mode 4 receives, so a later reassignment of
                // currentLocation does not change the point marked.
                if (oficinaLocation != null && mOfi.googleMap != null) {
                    Log.d("RegistroActivityFragmen", "showAlertOficina() called with: mUbicacion = [" + oficinaLocation + "]");
                    AlertDialog.Builder dialogGestionLogBuilder = new AlertDialog.Builder(
                            mOfi.context);
                    dialogGestionLogBuilder.setTitle(mOfi.context.getString(R.string.oficina_title));
                    dialogGestionLogBuilder.setMessage(mOfi.context.getString(R.string.oficina_title_mensaje));
                    dialogGestionLogBuilder.setIcon(R.drawable.marker_oficina_visitada);

                    dialogGestionLogBuilder.setPositiveButton(mOfi.context.getString(R.string.si_marcar),
                            new DialogActionListener(mOfi, 4, oficinaLocation));
                    // Cancel goes to PermissionDialogListener mode 0.
                    dialogGestionLogBuilder.setNegativeButton(mOfi.context.getString(R.string.cancelar),
                            new PermissionDialogListener(mOfi, 0));

                    AlertDialog alertDialog = dialogGestionLogBuilder.create();
                    alertDialog.show();
                } else {
                    // A new Handler replaces the fragment's handler, so step 3 runs after this run
                    // returns, once the alert has been requested.
                    mOfi.handler   = new Handler();
                    mOfi.handler.post(new VisitStepRunnable(mOfi, 3));
                    AppUtils.showAlert(mOfi.context,
                            mOfi.context.getString(R.string.sin_localizar),
                            mOfi.context.getString(R.string.sin_localizar_mensaje) );
                }
                break;
            case 1:
                RegistroActivityFragment mAlm   = (RegistroActivityFragment)  fragment;
                RegistroActivityFragment.modoAlmuerzoOut(mAlm);
                break;
            case 2:
                ((RegistroActivityFragment) fragment).resetBotonesVisible();
                break;
            case 3: {
                RegistroActivityFragment mCliente = (RegistroActivityFragment) fragment;
                // Same preconditions as the oficina step: a location and a map are both required.
                if (mCliente.currentLocation != null && mCliente.googleMap != null) {
                    mCliente.showClienteProgress();

                    Log.d("RegistroActivityFragmen", "modoCliente() called");
                    mCliente.almuerzoFrame.setVisibility(View.GONE);
                    mCliente.oficinaFrame.setVisibility(View.GONE);
                    mCliente.bancoFrame.setVisibility(View.GONE);

                    mCliente.searchNearbyClientes(mCliente.currentLocation, mCliente.googleMap, mCliente.context);
                } else {
                    mCliente.handler   = new Handler();
                    mCliente.handler.post(new VisitStepRunnable(mCliente, 7));
                    AppUtils.showAlert(mCliente.context,
                            mCliente.context.getString(R.string.sin_localizar),
                            mCliente.context.getString(R.string.sin_localizar_mensaje) );
                }
                break;
            }
            case 4:
                final RegistroActivityFragment gesOf = (RegistroActivityFragment) fragment;
                // Runs after the oficina gestion: buttons are reset, the oficina state is set to
                // false, and then progress is hidden, in that order.
                gesOf.resetBotonesVisible();
                gesOf.updateEstadoOficina(false);
                gesOf.setProgressVisible(false);
                break;
            case 5:
                RegistroActivityFragment.modoOficinaOut((RegistroActivityFragment) fragment);
                break;
            default:
                ((DrawerLayout) fragment).closeDrawers();
                break;
        }
    }
}
