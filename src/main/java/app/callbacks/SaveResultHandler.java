/*
 * Handles the save results of two check-in records of RegistroActivityFragment, chosen by kind,
 * with the payload typed per kind. It also acts as an Observer, in which case the payload must be
 * a View. After a lunch save (kind 1) succeeds it clears the banco gestion and the map, marks
 * lunch closed, posts VisitStepRunnable kind 1 and shows a success alert. When a banco save
 * succeeds it clears the map, marks the banco open, posts RegistroFragmentRunnable kind 7 and
 * updates the banco state. A failure in either kind hands the same payload back to the fragment
 * method for that record.
 */
package app.callbacks;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;

/**
 * Handles the save results of cerrarAlmuerzoPin (kind 1) and saveBancoInPin (other kinds),
 * and observes whether the user still has to plan days.
 */
public final class SaveResultHandler implements SaveCallback, Observer {

    public final int kind;
    public final RegistroActivityFragment fragment;
    /**
     * Its type depends on use: View for the observer, ParseObject for kind 1, ParseGeoPoint
     * otherwise.
     */
    public final Object payload;

    public SaveResultHandler(RegistroActivityFragment fragment, Object payload, int kind) { this.kind = kind; this.fragment = fragment; this.payload = payload; }

    @Override
    public void done(ParseException error) { handleSaveResult(error); }

    @Override
    public void onChanged(Object value) {
        View view = (View) payload;
        Boolean flag = (Boolean) value;
        // A null value throws on unboxing; false shows nothing.
        if (flag) { AppUtils.showConfirmDialog(view.getContext(), fragment.getString(R.string.debe_planificar_dias), fragment.getString(R.string.debe_planificar_dias_mensaje), R.mipmap.ic_lista_cli, fragment.requireActivity()); }
    }


    public final void handleSaveResult(ParseException error) {
        switch (kind) {
            case 1: {
                ParseObject sing = (ParseObject) payload;
                if (error == null) {
                    Log.d("RegistroActivityFragmen", "cerrarAlmuerzoPin");
                    fragment.bancoGestion = null;
                    GoogleMap map = fragment.googleMap;
                    // googleMap stays null until the map is ready, so it is cleared only if
                    // present.
                    if (map != null) map.clear();
                    fragment.updateEstadoAlmuerzo(false);
                    Log.i("visitaAlmuerzo", "falsec");
                    fragment.registroViewModel.almuerzoAbierto.setValue(false);
                    (fragment.handler = new Handler()).post(new VisitStepRunnable(fragment,1));
                    Context context = fragment.context;
                    AppUtils.showAlert(context, context.getString(R.string.visita_exito), fragment.context.getString(R.string.visita_exito_mensaje)); return;
                }
                Log.d("RegistroActivityFragmen", "cerrarAlmuerzoPinError");
                // The same ParseObject goes back to closeAlmuerzo, so each new failure starts
                // another call.
                fragment.closeAlmuerzo(sing); return;
            }
            default: {
                ParseGeoPoint point = (ParseGeoPoint) payload;
                if (error == null) {
                    Log.d("RegistroActivityFragmen", "saveBancoInPin");
                    GoogleMap map = fragment.googleMap;
                    if (map != null) map.clear();
                    fragment.registroViewModel.bancoAbierto.setValue(true);
                    (fragment.handler = new Handler()).post(new RegistroFragmentRunnable(fragment,7));
                    fragment.updateEstadoBanco(true); return;
                }
                // The same point goes back to saveBancoCheckIn, so each new failure starts another
                // call.
                Log.d("RegistroActivityFragmen", "saveBancoInPinError"); fragment.saveBancoCheckIn(point); return;
            } }
    }
}
