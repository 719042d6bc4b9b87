/*
 * Reacts to the restored bank-visit flag by copying it into the fragment. When a visit is open, it
 * posts step 5 of the visit flow and shows progress. It then looks up, in the local datastore,
 * today's bank Gestion that has no check-out yet, and MarkerQueryCallback kind 0 handles the
 * result. A closed state goes to updateEstadoBanco(false). In both branches checkInitialState runs
 * last, after bancoActivo has been set.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;

/**
 * Observes the bank state restored from the local "Banco" row: while a bank visit is open the screen
 * goes to bank-out mode and today's open bank Gestion is looked up (MarkerQueryCallback kind 0);
 * otherwise the stored state is reset.
 */
public final class BancoStateObserver implements Observer<Boolean> {
    public final RegistroActivityFragment fragment;

    public BancoStateObserver(RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean abierta) {
        fragment.bancoActivo = abierta;
        if (abierta) {
            // LiveData calls observers on the main thread, so this new Handler posts to the main
            // looper.
            fragment.handler = new Handler();
            fragment.handler.post(new VisitStepRunnable(fragment, 5));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaBancoPendiente() called");
            fragment.setProgressVisible(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
            query.fromLocalDatastore();
            query.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
            query.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            query.whereEqualTo("Gestion", "*" + fragment.context.getString(R.string.banco));
            query.getFirstInBackground(new MarkerQueryCallback(fragment, 0));
        } else {
            fragment.updateEstadoBanco(false);
        }
        fragment.checkInitialState();
    }
}
