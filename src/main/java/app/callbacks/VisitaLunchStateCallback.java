/*
 * After a Parse lookup of a visit, sets its visitaAbierta flag to the value given at construction
 * and pins the visit to the local datastore. When the lookup reports an error, nothing is changed.
 */
package app.callbacks;

import android.util.Log;

import com.ralvotra.RegistroActivityFragment;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class VisitaLunchStateCallback implements GetCallback {
    private final boolean open;

    public VisitaLunchStateCallback(boolean open) {
        this.open = open;
    }

    @Override
    public void done(Object object, Throwable e) {
        ParseObject visita = (ParseObject) object;
        ParseException exception = (ParseException) e;
        int default_code = RegistroActivityFragment.defaultCode;
        if (e == null) {
            Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaAlmuerzoQuery");
            visita.put("visitaAbierta", this.open);
            visita.pinInBackground();
        }
    }

    /**
     * This typed GetCallback overload only forwards to the untyped done.
     */
    public final void done(ParseObject object, ParseException e) {
        done((Object) object, (Throwable) e);
    }
}
