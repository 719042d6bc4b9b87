/*
 * This handles the result of saving a visit check-in for RegistroActivityFragment. On success it
 * clears the map if there is one, marks the visit open in the view model, and posts
 * RegistroFragmentRunnable kind 5. It then stamps the visit with the current date and a "verde"
 * Semaforo, saves and pins it, and updates the visit state to open. Finally it posts
 * FragmentRunnable kind 3.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;

import com.ralvotra.AppUtils;
import com.ralvotra.RegistroActivityFragment;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public final class VisitSaveCallback implements SaveCallback {

    public final RegistroActivityFragment fragment;
    public final ParseObject visita;
    public final ParseGeoPoint ubicacion;
    public final String nombre;

    public VisitSaveCallback(RegistroActivityFragment fragment, ParseObject visita, ParseGeoPoint ubicacion, String nombre) {
        this.fragment = fragment;
        this.visita = visita;
        this.ubicacion = ubicacion;
        this.nombre = nombre;
    }

    @Override
    public final void done(ParseException e) {
        ParseException exception = (ParseException) e;
        RegistroActivityFragment fragment = this.fragment;
        if (exception == null) {
            Log.d("RegistroActivityFragmen", "saveVisistaInPin");
            if (fragment.googleMap != null) {
                fragment.googleMap.clear();
            }
            fragment.registroViewModel.visitaAbierta.setValue(true);
            // Each post creates a new Handler on the calling thread's looper and stores it in
            // fragment.handler, so after this callback the field holds the second Handler.
            fragment.handler = new Handler();
            fragment.handler.post(new RegistroFragmentRunnable(fragment, 5));
            // The visit fields are set only after the view model update and the first post. Both
            // the save and the pin run in the background, so this callback does not wait for
            // either.
            visita.put("Ultima_Visita", AppUtils.getCurrentDate());
            visita.put("Semaforo", "verde");
            visita.put("Estado_semaforo", "Planificado y/o visitado");
            visita.saveInBackground();
            visita.pinInBackground();

            fragment.updateEstadoVisita(true);

            fragment.handler = new Handler();
            fragment.handler.post(new FragmentRunnable(fragment, 3));
        } else {
            Log.d("RegistroActivityFragmen", "saveVisistaInPinError");
            // On failure, the same location, name and visit object are passed back to
            // saveVisitaCheckIn.
            fragment.saveVisitaCheckIn(ubicacion, nombre, visita);
        }
    }
}
