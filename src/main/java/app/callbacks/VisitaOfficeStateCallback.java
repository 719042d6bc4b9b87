/*
 * When a visit lookup succeeds, writes the constructor's open value into visitaAbierta and pins
 * the record locally. An error leaves the record untouched.
 */
package app.callbacks;

import android.util.Log;

import com.ralvotra.RegistroActivityFragment;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class VisitaOfficeStateCallback implements GetCallback {
    private final boolean open;

    public VisitaOfficeStateCallback(boolean open) {
        super();
        this.open = open;
    }

    @Override
    public void done(Object object, Throwable e) {
        ParseObject visita = (ParseObject) object;
        ParseException exception = (ParseException) e;
        int default_code = RegistroActivityFragment.defaultCode;
        // Only the error is checked. A successful lookup is assumed to deliver a non-null visit,
        // since put is called on it directly.
        if (e == null){
            Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaOficinaQuery");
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
