/*
 * Writes the open or closed visit flag, given at construction, onto the fetched object and pins
 * the object to the local datastore. When a ParseException is present, it does nothing.
 */
package app.callbacks;

import android.util.Log;

import com.ralvotra.RegistroActivityFragment;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class VisitaStateCallback implements GetCallback {
    public final boolean visitaAbierta;

    public VisitaStateCallback(boolean state) {
        visitaAbierta = state;
    }

    @Override
    public final void done(Object obj, Throwable th) {
        ParseObject parseObject = (ParseObject) obj;
        ParseException parseException = (ParseException) th;
        int i = RegistroActivityFragment.defaultCode;
        if (parseException == null) {
            Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaQuery");
            // The change is only pinned locally in the background; nothing here saves it to the
            // server.
            parseObject.put("visitaAbierta", visitaAbierta);
            parseObject.pinInBackground();
        }
    }

    public final void done(ParseObject object, ParseException e) {
        done((Object) object, (Throwable) e);
    }
}
