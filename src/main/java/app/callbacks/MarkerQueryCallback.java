/*
 * Receives the result of a single-object Parse query. On success, it stores the object on the
 * registration fragment and drops a map marker at its Coord_Actividad point. Kind 0 handles a
 * pending bank visit, stored in oficinaGestion with the bank marker; any other kind handles a
 * pending office visit, stored in visitaGestion with the office marker. On an error, each kind
 * posts a different runnable to a new Handler, so the next step runs later from this thread's
 * message queue instead of inside the callback.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;

import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public final class MarkerQueryCallback implements GetCallback{
	public final int kind;
	public final RegistroActivityFragment fragment;

	public MarkerQueryCallback(final RegistroActivityFragment fragment, final int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void done(Object object, Throwable error) {
		// Both done overloads end here. The typed one widens its arguments and calls the untyped
		// one, which casts them back, so handleResult sees the same object and exception either
		// way.
		handleResult((ParseObject) object, (ParseException) error);
	}

	@Override
	public final void done(ParseObject object, ParseException error) {
		done((Object) object, (Throwable) error);
	}

	public void handleResult(ParseObject object, ParseException exception){
		switch (kind){
			case 0:{
				final RegistroActivityFragment fragment = this.fragment;
				if (exception == null) {
					Log.d("RegistroActivityFragmen", "queryLocalVisitaBancoPendienteQuery");
					// Ruta En Visita Banco Pendiente ParseServer
					final ParseObject localObjteto = object;
					fragment.oficinaGestion = localObjteto;
					ParseGeoPoint geoPoint = localObjteto.getParseGeoPoint("Coord_Actividad");
					// An object without Coord_Actividad still becomes the fragment's current visit
					// and still hides the progress indicator; only the marker is skipped.
					if (geoPoint != null) {
						MarkerOptions builder = new MarkerOptions();
						builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_banco_out));
						double latitude = geoPoint.getLatitude();
						double longitude = geoPoint.getLongitude();
						builder.position(new LatLng(latitude, longitude));
						builder.title(localObjteto.getString("Gestion"));
						StringBuilder sb = new StringBuilder();
						// The snippet starts with what appendResource adds for the hora_in string
						// and a space, followed by the hora_checkIn value. That value reads "null"
						// when the field is missing, because StringBuilder appends a null string
						// that way.
						CallbackUtils.appendResource(fragment.context, R.string.hora_in, sb, " ");
						sb.append(localObjteto.getString("hora_checkIn"));
						String snippet = sb.toString();
						builder.snippet(snippet);
						fragment.googleMap.addMarker(builder);
					}
					fragment.setProgressVisible(false);
				} else {
					Log.d("RegistroActivityFragmen", "queryLocalVisitaBancoPendienteErr");
					fragment.handler = new Handler();
					fragment.handler.post(new DeferredNavRunnable(fragment, exception, 0));
				}
			}
			break;
			default:{
				final RegistroActivityFragment fragment = this.fragment;
				if (exception == null) {
					Log.i("RegistroActivityFragmen", "queryLocalVisitaOficinaPendienteQuery");

					final ParseObject localObject = object;

					fragment.visitaGestion = localObject;
					//pintar un marcador para la visita pendiente
					ParseGeoPoint localGeoPoint = localObject.getParseGeoPoint("Coord_Actividad");
					// Same flow as the bank branch above, differing only in the field that is set,
					// the marker icon and the runnable posted on error.
					if (localGeoPoint != null) {
						MarkerOptions builder = new MarkerOptions();
						builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_oficina_out));
						double latitude = localGeoPoint.getLatitude();
						double longitude = localGeoPoint.getLongitude();
						builder.position(new LatLng(latitude, longitude));
						builder.title(localObject.getString("Gestion"));
						StringBuilder sb = new StringBuilder();
						CallbackUtils.appendResource(fragment.context, R.string.hora_in, sb, " ");
						sb.append(localObject.getString("hora_checkIn"));
						String snippet = sb.toString();
						builder.snippet(snippet);
						fragment.googleMap.addMarker(builder);
					}
					fragment.setProgressVisible(false);
				} else {
					Log.i("RegistroActivityFragmen", "queryLocalVisitaOficinaPendienteNull");
					fragment.handler = new Handler();
					fragment.handler.post(new RegistroRunnable(4, 	fragment));
				}
			}
			break;
		}
	}
}
