/*
 * Handles single-object Parse lookups for two callers, chosen by mode. Mode 0 stores the found
 * record on the activity registration fragment as almuerzoGestion and adds a map marker at its
 * activity coordinates showing the check-in hour. It then posts follow-up work on the fragment's
 * handler, and on error it installs a new Handler and posts a different runnable. Any other mode
 * sets the view model's activo flag from the found visit.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;

import app.planning.VisitaViewModel;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

public final class QueryResultHandler implements GetCallback {
    private final int mode;
    private final Object target;

    public QueryResultHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public void done(Object object, Throwable e) {
        switch (mode) {
            case 0:
                ParseObject gestion = (ParseObject) object;
                ParseException parseException = (ParseException) e;

                RegistroActivityFragment fragment = (RegistroActivityFragment) target;

                int default_code = RegistroActivityFragment.defaultCode;
                if (parseException == null) {
                    Log.d("RegistroActivityFragmen", "queryLocalVisitaPendienteQuery");
                    fragment.almuerzoGestion = (ParseObject) gestion;
                    ParseGeoPoint point = fragment.almuerzoGestion.getParseGeoPoint("Coord_Actividad");
                    // The marker is skipped when the record has no coordinates or the map is not
                    // ready yet, but the follow-up runnable below is still posted.
                    if (point != null && fragment.googleMap != null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie_out));
                        markerOptions.position(new LatLng(point.getLatitude(), point.getLongitude()));
                        markerOptions.title(fragment.context.getString(R.string.actividad_sin_definir));
                        StringBuilder builder = new StringBuilder();
                        CallbackUtils.appendResource(fragment.context, R.string.hora_in, builder, " ");
                        // The snippet is whatever CallbackUtils.appendResource put into the
                        // builder for hora_in with " ", followed by the record's hora_checkIn
                        // value.
                        markerOptions.snippet(builder.append(gestion.getString("hora_checkIn")).toString());
                        fragment.googleMap.addMarker(markerOptions);
                        Log.d("RegistroActivityFragmen", String.valueOf(point.getLatitude()));
                    }
                    Log.d("RegistroActivityFragmen", "Despues de MarkerPoint");
                    Handler runnable = fragment.handler;
                    // RegistroFragmentRunnable with code 4 is posted on the fragment's existing
                    // handler.
                    runnable.post(new RegistroFragmentRunnable(fragment, 4));
                    break;
                } else {
                    Log.d("RegistroActivityFragmen", "queryLocalVisitaPendienteError");
                    // The fragment's handler is replaced before it is used. new Handler() binds to
                    // the calling thread's Looper and throws if that thread has none.
                    Handler runnable = new Handler();
                    fragment.handler = runnable;
                    runnable.post(new FragmentRunnable(fragment, 2));
                    break;
                }

            default:
                VisitaViewModel vm = (VisitaViewModel) target;
                ParseObject visita = (ParseObject) object;

                if (visita != null) {
                    boolean activo = visita.getBoolean("activo");
                    // setValue must be called on the main thread, unlike postValue, so this branch
                    // relies on being called back there.
                    vm.activo.setValue(activo);
                    Log.i("estadoq", activo + "q");
                } else {
                    Log.i("estadoq", "inactivo");
                    // A visit that is not found counts as inactive.
                    vm.activo.setValue(false);
                }
                break;
        }

    }

    /**
     * This typed GetCallback overload only forwards to the untyped done.
     */
    public void done(ParseObject object, ParseException e) {
        done((Object) object, (Throwable) e);
    }

}
