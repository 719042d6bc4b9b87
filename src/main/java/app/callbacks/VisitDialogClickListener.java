/*
 * Handles a dialog button for RegistroActivityFragment. Kind 0 cancels the dialog and passes the
 * object to closeBanco. Any other kind starts a visit check-in at the client's "Ubicacion", with a
 * title built from the visita_a text and the client's "Nombre".
 */
package app.callbacks;

import android.content.DialogInterface;
import android.util.Log;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.Objects;

/**
 * Kind 0 cancels the dialog and closes the banco; other kinds start a visit at the client.
 */
public final class VisitDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final RegistroActivityFragment fragment;
    public final ParseObject visit;

    public VisitDialogClickListener(RegistroActivityFragment fragment, ParseObject visit, int kind) { this.kind = kind; this.fragment = fragment; this.visit = visit; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: { dialog.cancel(); fragment.closeBanco(visit); break; }
            default: {
                ParseGeoPoint location = visit.getParseGeoPoint("Ubicacion");
                StringBuilder builder = new StringBuilder();
                // CallbackUtils.appendResource fills the builder from the visita_a resource, and
                // the client's "Nombre" is appended next to form the title.
                CallbackUtils.appendResource(fragment.context, R.string.visita_a, builder, " ");
                fragment.saveVisitaCheckIn(location, builder.append(visit.getString("Nombre")).toString(), visit);
                // requireNonNull runs after saveVisitaCheckIn, so a missing "Nombre" throws only
                // once the check-in has started.
                String clientName = visit.getString("Nombre"); Objects.requireNonNull(clientName); Log.i("count", clientName);
            } }
    }
}
