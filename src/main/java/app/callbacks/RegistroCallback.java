/*
 * One object serves the registro fragment as four callbacks that work on the fragment's shared
 * fields. A boolean result either warns about a pending closure or, debounced by mLastClickTime,
 * posts the cliente step. An almuerzo LiveData change updates almuerzoActivo and starts a local
 * lookup of today's open almuerzo gestion. A finished upload hides the badge and checks for an
 * unclosed activity, or shows an error. A marker info-window tap asks to check in the matching
 * client.
 */
package app.callbacks;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import adapters.DismissDialogListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import models.ClienteItem;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

/**
 * Callback for RegistroActivityFragment:
 * - OnInfoWindowClickListener (client marker check-in) / BooleanCallback (boolean result)
 * - Observer (almuerzo state)
 * - SaveCallback (visit upload)
 */
public final class RegistroCallback implements
        GoogleMap.OnInfoWindowClickListener,
        Observer,
        RegistroActivityFragment.BooleanCallback,
        SaveCallback {

    public final RegistroActivityFragment fragment;

    public RegistroCallback(RegistroActivityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Boolean result: true shows the pending-closure alert, false starts the cliente mode
     * unless the last click was less than 500 ms ago.
     */
    @Override public final void onResult(boolean abierta) {
        if (abierta) {
            AppUtils.showIconAlert(R.drawable.marker_clie_out, fragment.context,
                    fragment.context.getString(R.string.cierre_pendiente),
                    fragment.context.getString(R.string.cierre_pend_msg));
        } else {
            // The debounce uses mLastClickTime, which the fragment's click listeners also update,
            // so a result within 500 ms of any recorded click is dropped. Example: a last click at
            // 10000 ms and now 10300 ms gives 300, which is less than 500, so nothing is posted.
            if (SystemClock.elapsedRealtime() - fragment.mLastClickTime >= 500L) {
                fragment.mLastClickTime = SystemClock.elapsedRealtime();
                // A new Handler on the current thread's looper replaces fragment.handler, so step
                // 3 runs after this callback returns.
                fragment.handler = new Handler();
                fragment.handler.post(new RegistroRunnable(3, fragment));
            }
        }
    }

    /**
     * LiveData: almuerzo state changed; when active, looks up today's open almuerzo gestion in the local datastore.
     */
    @Override public final void onChanged(Object isAlmuerzo) {
        // The LiveData must emit a non-null Boolean, because the if below unboxes it.
        Boolean value = (Boolean) isAlmuerzo;

        // almuerzoActivo takes the new value before either branch runs.
        fragment.almuerzoActivo = value;
        if (value) {
            // The almuerzo out step is only queued here, while the query below starts at once.
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroRunnable(1, fragment));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaAlmuerzoPendiente() called");
            fragment.setProgressVisible(true);
            // Matches a Gestion dated today whose checkout is still the sin_definir text and whose
            // Gestion value is an asterisk followed by the almuerzo string. Only the first match
            // goes to QueryResultCallback2 mode 1.
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Gestion");
            query.fromLocalDatastore();
            query.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
            query.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            query.whereEqualTo("Gestion", "*" + fragment.context.getString(R.string.almuerzo));
            query.getFirstInBackground(new QueryResultCallback2(1, fragment));
            Log.i("RegistroActivityFragmen", "almuerzoabierta");
        } else {
            fragment.updateEstadoAlmuerzo(false);
        }
        // Runs on both branches, after the almuerzo step has been queued but before it runs.
        fragment.checkInitialState();
    }

    /**
     * Parse saveCallback: visits upload finished (success or error).
     */
    @Override
    public final void done(ParseException exception) {
        // On success the badge is hidden if present, and the unclosed-activity check follows; on
        // failure only a toast is shown. Progress is turned off in both cases.
        if (exception == null) {
            View badge = fragment.badgeText;
            if (badge != null) badge.setVisibility(View.GONE);

            fragment.checkUnclosedActividad(new RegistroLocationHandler(fragment));
        } else {
            AppUtils.showToast(fragment.requireContext().getApplicationContext(),
                    fragment.context.getString(R.string.error_al_subir_visitas));
        }
        fragment.setProgressVisible(false);
    }

    /**
     * Map: a tap on a nearby client's info window asks to check in that client at the marker's
     * position (RegistroConfirmListener).
     */
    @Override
    public final void onInfoWindowClick(Marker marker) {
        // Matching is by title text: each client's title is rebuilt from the visita_a string and
        // the client's Nombre, then compared with the marker title. The first match opens the
        // confirmation and returns, and no match does nothing.
        for (Object o : fragment.clienteMarkers) {
            ClienteItem item = (ClienteItem) o;
            StringBuilder title = new StringBuilder();
            CallbackUtils.appendResource(fragment.context, R.string.visita_a, title, " ");
            if (title.append(item.parseObject.getString("Nombre")).toString().equals(marker.getTitle())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setTitle(fragment.context.getString(R.string.seleccion_cliente));
                builder.setIcon(R.mipmap.ic_cliente_round);
                StringBuilder message = new StringBuilder();
                CallbackUtils.appendResource(fragment.context, R.string.desea_registrar_visita, message, " ");
                builder.setMessage(message.append(item.parseObject.getString("Nombre")).append(fragment.context.getString(R.string.question_mark)).toString());
                // Yes passes the marker and the client to RegistroConfirmListener; the neutral No
                // button uses DismissDialogListener mode 2.
                builder.setPositiveButton(fragment.context.getString(R.string.si), new RegistroConfirmListener(fragment, marker, item));
                builder.setNeutralButton(fragment.context.getString(R.string.no), new DismissDialogListener(2));
                builder.show();
                return;
            }
        }
    }
}
