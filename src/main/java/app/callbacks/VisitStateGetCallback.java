/*
 * After a Parse fetch succeeds, this sets the object's "visitaAbierta" flag to the value given at
 * construction and pins the object to the local datastore only; nothing is saved to the server
 * here. On error nothing changes. The typed overload forwards to the untyped one.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

public final class VisitStateGetCallback implements GetCallback {

    public final boolean open;

    public VisitStateGetCallback(boolean open) {
        this.open = open;
    }

    @Override
    public final void done(Object e, Throwable e2) {
        ParseObject object = (ParseObject) e;
        ParseException exception = (ParseException) e2;
        if (exception == null) {
            Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaBancoQurey");
            object.put("visitaAbierta", open);
            object.pinInBackground();
        }
    }

    public final void done(ParseObject object, ParseException e) {
        done((Object) object, (Throwable) e);
    }
}
