/*
 * Receives single-object Parse query results and acts on them by kind. Kind 0 reports to a
 * BooleanCallback only whether an object came back. Kind 1, given a Context, handles a found visit
 * by syncing, deleting related Gestion records and unpinning the object. Any other kind stores a
 * boolean from the result in a view model.
 */
package app.callbacks;

import android.content.Context;
import android.util.Log;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.planning.VisitaViewModel;

public final class ParseResultCallback
					implements GetCallback{

	public final int kind;
	public final Object target;

	public ParseResultCallback(final int kind, final Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void done(Object object, Throwable error) {
		handleResult((ParseObject) object, (ParseException) error);
	}

	public void handleResult(ParseObject object, ParseException e) {
		switch(kind){
			case 0:{
				RegistroActivityFragment.BooleanCallback fragment = (RegistroActivityFragment.BooleanCallback) target;
				// Only the object is checked, so both an error and a no-match report false.
				if (object == null) {
					Log.i("Pendiente", "sinObjeto");
					fragment.onResult(false);
				} else {
					// Existe el objeto en Parse
					Log.i("Pendiente", "conObjeto");
					fragment.onResult(true);
				}
			}
			break;
			case 1:{
				Context context = (Context)target;
				// On an error, kind 1 does nothing at all.
				if (e == null) {
					// Éxito al obtener la visita
					String checkInHora = object.getString("hora_checkIn");
					String nombreCliente = object.getString("Cliente");
					String checkInFecha = object.getString("checkIn_Fecha");
					ParseObject clientePointer = object.getParseObject("ClientePointer");
					String objectId = object.getString("objectId");
					ParseUser usuarioActual = ParseUser.getCurrentUser();

					if (usuarioActual != null) {
						AppUtils.syncGestiones(context, usuarioActual, checkInFecha);
						// Matches the Gestion with the same check-in hour, client name, date, user
						// and client pointer, whose Gestion value is the undefined-activity
						// string, and hands the first match to DeleteEventuallyCallback2.
						ParseQuery<ParseObject> visitaRuteroOficinaHoy = ParseQuery.getQuery("Gestion");
						visitaRuteroOficinaHoy.whereEqualTo("hora_checkIn", checkInHora);
						visitaRuteroOficinaHoy.whereEqualTo("Cliente", nombreCliente);
						visitaRuteroOficinaHoy.whereEqualTo("checkIn_Fecha", checkInFecha);
						visitaRuteroOficinaHoy.whereEqualTo("Usuario", usuarioActual);
						visitaRuteroOficinaHoy.whereEqualTo("ClientePointer", clientePointer);
						visitaRuteroOficinaHoy.whereEqualTo("Gestion", context.getString(R.string.actividad_sin_definir));
						visitaRuteroOficinaHoy.getFirstInBackground(new DeleteEventuallyCallback2());
					}
					object.unpinInBackground();

					// A second lookup, by id this time, whose result goes to
					// DeleteEventuallyCallback.
					ParseQuery<ParseObject> rutero = ParseQuery.getQuery("Gestion");

					rutero.getInBackground(objectId, new DeleteEventuallyCallback());
				}
			}
			break;
			default:{
				VisitaViewModel instance = (VisitaViewModel) target;
				// On an error the value is false; otherwise it is the object's visitaAbierta flag.
				instance.almuerzoAbierto
						.setValue((e == null ? object.getBoolean("visitaAbierta") : false));
			}
			break;
		}
	}

	public final void done(ParseObject object, ParseException error) {
		handleResult(object, error);
	}
}
