/*
 * Serves RegistroActivityFragment as a LiveData observer in three modes and as a launched
 * activity's result callback. Mode 1 stores the first list, toggles the empty-route animation and
 * chains a mode 3 observer onto today's gestiones. Mode 3, handled by the default branch, stores
 * that second list and refreshes the visits, and mode 2 reacts to the office-open flag.
 * onActivityResult ignores the mode and, after a successful close, resets visit state, starts a
 * sync and counts today's check-outs.
 */
package app.callbacks;

import static com.ralvotra.AppUtils.getCurrentDate;
import static com.ralvotra.AppUtils.showAlert;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.sync.SyncWorker;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public final class VisitResultObserver implements ActivityResultCallback, Observer {

    /**
     * 1, 2 and 3 select onChanged's behaviour; any value other than 1 or 2 takes the default
     * branch.
     */
    public final int mode;
    public final RegistroActivityFragment fragment;

    public VisitResultObserver(RegistroActivityFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object result) {
        int visibility;
        switch (mode) {
            case 1:
                List<ParseObject> o = (List<ParseObject>) result;
                // Copied into a new list, so later changes to the emitted list do not alter the
                // fragment's copy.
                fragment.visitasPanelList = new ArrayList<>(o);
                //Muestra u oculta las imagenes del tope si la lista de rutero está vacía
                if (o.isEmpty()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
                fragment.routeAnimation.setVisibility(visibility);
                // Mode 3 is handled by the default branch, which stores the second list and
                // refreshes the visit list.
                // The observer of an earlier emission goes, so one observer refreshes the list.
                fragment.estadoViewModel.nombres.removeObservers(fragment.getViewLifecycleOwner());
                // Loads today's gestiones and observes them with the view lifecycle owner, so the
                // observer is dropped when the fragment's view is destroyed.
                fragment.estadoViewModel
                        .loadGestionesByTipo(getCurrentDate())
                        .observe(fragment.getViewLifecycleOwner(), new VisitResultObserver(fragment, 3));
                break;
            case 2:
                Boolean aBoolean = (Boolean) result;
                // Stored before branching so checkInitialState below reads the new value.
                fragment.oficinaActivo = aBoolean;
                if (aBoolean) {

                    // Posting makes FragmentTaskRunnable mode 1 run after this callback returns,
                    // not inside it.
                    fragment.handler = new Handler();
                    Runnable codeToRun = new FragmentTaskRunnable(fragment, 1);
                    fragment.handler.post(codeToRun);

                    Log.i("RegistroActivityFragmen", "queryLocalVisitaOficinaPendiente");
                    fragment.setProgressVisible(true);
                    // Looks locally for a Gestion checked in today whose check-out is still the
                    // undefined placeholder and whose type is "*" plus the office string, that is,
                    // an office visit not yet closed; MarkerQueryCallback mode 1 receives the
                    // first match.
                    ParseQuery queryLocalVisitaOficinaPendiente = ParseQuery.getQuery("Gestion");
                    queryLocalVisitaOficinaPendiente.fromLocalDatastore();
                    queryLocalVisitaOficinaPendiente.whereEqualTo("checkIn_Fecha", getCurrentDate());
                    queryLocalVisitaOficinaPendiente.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
                    queryLocalVisitaOficinaPendiente.whereEqualTo("Gestion", "*" + fragment.context.getString(R.string.Oficina));
                    queryLocalVisitaOficinaPendiente.getFirstInBackground(new MarkerQueryCallback(fragment, 1));
                    Log.i("RegistroActivityFragmen", "oficinaabierta");
                } else {
                    fragment.updateEstadoOficina(false);
                }
                // Runs for both flag values and right after the query is only started, so it does
                // not see the query's result.
                fragment.checkInitialState();
                break;
            default:
                List<ParseObject> o2 = (List<ParseObject>) result;
                fragment.secondaryList = new ArrayList<>(o2);
                fragment.refreshVisitasList();
                break;
        }
    }

    @Override
    public final void onActivityResult(Object resultcode) {
        ActivityResult result = (ActivityResult) resultcode;
        // Any other result code, including cancel, leaves every state unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Log.d("RegistroActivityFragmen", "cerrarVisita() called");
            fragment.pendingItems.clear();
            fragment.registroViewModel
                    .visitaAbierta
                    .setValue(false);
            if (fragment.googleMap != null) {
                fragment.googleMap.clear();
            }
            // Both runnables go to new Handlers on the same looper, so RegistroFragmentRunnable
            // mode 1 runs before FragmentRunnable mode 0; the handler field ends up holding the
            // second Handler.
            fragment.handler = new Handler();
            Runnable codeToRun = new RegistroFragmentRunnable(fragment, 1);
            fragment.handler.post(codeToRun);
            fragment.handler = new Handler();
            Runnable codeToRun2 = new FragmentRunnable(fragment, 0);
            fragment.handler.post(codeToRun2);
            fragment.almuerzoGestion = null;
            // With a null context the sync and the success alert are skipped, but the resets above
            // and below still run.
            if (fragment.context != null) {
                new SyncWorker(fragment.context).start();
                showAlert(fragment.context, fragment.context.getString(R.string.visita_exito), fragment.context.getString(R.string.visita_exito_mensaje));
            }
            // The cached gestiones are cleared before today's are reloaded, and then the visit
            // list is refreshed.
            fragment.estadoViewModel
                    .clear();
            fragment.estadoViewModel
                    .loadGestionesByTipo(getCurrentDate());
            fragment.refreshVisitasList();
            ParseQuery<ParseObject> queryLocalGestiones = ParseQuery.getQuery("Gestion");
            queryLocalGestiones.whereEqualTo("checkOut_Fecha", getCurrentDate());
            queryLocalGestiones.fromLocalDatastore();
            // Counts local Gestion objects checked out today; ParseCallbackDispatcher mode 3
            // receives the count and the query itself.
            queryLocalGestiones.countInBackground(new ParseCallbackDispatcher(fragment, 3, queryLocalGestiones));
        }
    }
}
