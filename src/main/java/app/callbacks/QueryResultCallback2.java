/*
 * Handles single-object Parse query results, with kind choosing what the result feeds. It can fill
 * a note text field, show a RegistroActivityFragment's open activity on its map, clean up after a
 * client is removed, or set a VisitaViewModel's open-visit flag. Both done overloads funnel into
 * handleResult, and target must be the type that kind expects.
 */
package app.callbacks;

import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.planning.VisitaViewModel;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public final class QueryResultCallback2 implements GetCallback {

    public final int kind;
    public final Object target;

    public QueryResultCallback2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void handleResult(ParseObject parseObject, ParseException e) {
        switch (kind) {
            // In kind 0, an error leaves the field's text unchanged.
            case 0 -> {
                TextView input = (EditText) target;
                if (e == null) {
                    input.setText(parseObject.getString("nota"));
                }
            }
            case 1 -> {
                RegistroActivityFragment fragment = (RegistroActivityFragment) target;
                if (e == null) {
                    Log.d("RegistroActivityFragmen", "queryLocalVisitaAlmuerzoPendienteQuery");
                    // In kind 1, the found record becomes the fragment's bancoGestion, and a
                    // marker is drawn only when the record has Coord_Actividad.
                    fragment.bancoGestion = parseObject;
                    ParseGeoPoint puntoActividad = parseObject.getParseGeoPoint("Coord_Actividad");
                    if (puntoActividad != null) {
                        GoogleMap map = fragment.googleMap;
                        MarkerOptions marker = new MarkerOptions();
                        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_almue_out));
                        marker.position(new LatLng(puntoActividad.getLatitude(), puntoActividad.getLongitude()));
                        marker.title(parseObject.getString("Gestion"));
                        StringBuilder builder = new StringBuilder();
                        CallbackUtils.appendResource(fragment.context, R.string.hora_in, builder, " ");
                        // The snippet is the hora_in text followed by a space, appended by
                        // CallbackUtils.appendResource, and then the record's hora_checkIn.
                        marker.snippet(builder.append(parseObject.getString("hora_checkIn")).toString());

                        map.addMarker(marker);
                    }
                    fragment.setProgressVisible(false);
                } else {
                    Log.d("RegistroActivityFragmen", "queryLocalVisitaAlmuerzoPendienteError");
                    // On error, a new Handler posts VisitStepRunnable step 4, and the progress
                    // indicator is not hidden on this path.
                    fragment.handler = new Handler();
                    fragment.handler.post(new VisitStepRunnable(fragment, 4));
                    Log.i("visitaAlmuerzo", "false");
                }
            }
            case 2 -> {
                ParseObject cliente = (ParseObject) target;
                // In kind 2, the found object is deleted only on success, but the lookups below
                // always run. The local client is matched by Nombre, Direccion and Contacto for
                // UnpinCallback, and its Rutero rows are matched by ClientePointer for
                // DeleteAllCallback.
                if (e == null) {
                    parseObject.deleteInBackground();
                }
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Clientes");
                query.fromLocalDatastore();
                query.whereEqualTo("Nombre", cliente.getString("Nombre"));
                query.whereEqualTo("Direccion", cliente.getString("Direccion"));
                query.whereEqualTo("Contacto", cliente.getString("Contacto"));
                query.getFirstInBackground(new UnpinCallback());

                ParseQuery<ParseObject> queryRutero = ParseQuery.getQuery("Rutero");
                queryRutero.whereEqualTo("ClientePointer", cliente);
                queryRutero.findInBackground(new DeleteAllCallback());
            }
            // Any other kind sets bancoAbierto from visitaAbierta, or to false when no object came
            // back.
            default -> ((VisitaViewModel) target).bancoAbierto.setValue(parseObject != null ? parseObject.getBoolean("visitaAbierta") : false);

        }
    }

    /**
     * The switch has only a default branch, so every kind casts its arguments and goes to
     * handleResult.
     */
    @Override
    public void done(Object o, Throwable throwable) {
        switch (kind) {
            default -> handleResult((ParseObject) o, (ParseException) throwable);
        }
    }

    @Override
    public void done(ParseObject o, ParseException e) {
        // The typed overload widens its arguments to the Object form so both entry points share
        // one path.
        done((Object) o, (Throwable) e);
    }
}
