/*
 * Acts as three callbacks for RegistroActivityFragment. onSuccess stores each location fix, queues
 * a "Locations" record for the user and recentres the map by zoom rules. onChanged handles the
 * open-visit flag. When the flag is true it posts RegistroFragmentRunnable kind 0, shows progress,
 * and queries the local datastore for today's unclosed GestionPorCerrar, which goes to
 * QueryResultHandler kind 0. When it is false it updates the visit state. onResult either warns
 * that a close is pending or syncs today's gestiones.
 */
package app.callbacks;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.ralvotra.AppUtils;
import com.ralvotra.R;
import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;


/**
 * Observes the open-visit flag, receives location updates
 * and reports the pending-close state.
 */
public final class RegistroLocationHandler implements Observer, OnSuccessListener, RegistroActivityFragment.BooleanCallback {

    public final RegistroActivityFragment fragment;

    public RegistroLocationHandler(RegistroActivityFragment fragment) { this.fragment = fragment; }

    @Override
    public void onSuccess(Object value) {
        Location location = (Location) value;
        // A null fix is ignored completely: no stored location, no record, no camera move.
        if (location == null) { return; }
        Log.i("Fused", "Location Not Null");
        fragment.currentLocation = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        ParseObject parseObject = new ParseObject("Locations");
        parseObject.put("location", fragment.currentLocation);
        parseObject.put("usuarioPointer", fragment.user);
        // saveEventually queues the record when offline, and it runs before the map check, so
        // fixes are recorded even without a map.
        parseObject.saveEventually();
        if (fragment.googleMap == null) { return; }
        Log.i("Fused", "Map Not Null");
        // At either zoom limit the camera snaps to the fix at zoom 15, which turns on the follow
        // rule below.
        if (fragment.googleMap.getCameraPosition().zoom == fragment.googleMap.getMaxZoomLevel() || fragment.googleMap.getCameraPosition().zoom == fragment.googleMap.getMinZoomLevel()) {
            fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            return;
        }
        // Otherwise the camera follows only while the zoom is exactly 15.
        if (fragment.googleMap.getCameraPosition().zoom != 15) { return; }
        // Reached only at zoom 15, so this keeps zoom 15 and just recentres; at zoom 12, for
        // example, the camera stays put.
        fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, fragment.googleMap.getCameraPosition().zoom));
    }

    @Override
    public void onChanged(Object value) {
        Boolean active = (Boolean) value;
        // Unboxing in the test below throws if the observed value is null.
        fragment.visitaActiva = active;
        if (active) {
            (fragment.handler = new Handler()).post(new RegistroFragmentRunnable(fragment,0));
            Log.d("RegistroActivityFragmen", "queryLocalVisitaPendiente() called");
            fragment.setProgressVisible(true);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("GestionPorCerrar");
            query.include("ClientePointer");
            query.whereEqualTo("checkIn_Fecha", AppUtils.getCurrentDate());
            query.whereEqualTo("hora_checkOut", fragment.context.getString(R.string.sin_definir));
            query.whereEqualTo("Gestion", fragment.context.getString(R.string.actividad_sin_definir));
            // Only pinned rows are searched, so a pending close saved on another device is not
            // found.
            query.fromLocalDatastore();
            query.getFirstInBackground(new QueryResultHandler(0, fragment));
            Log.i("RegistroActivityFragmen", "visitaabierta");
        } else { fragment.updateEstadoVisita(false); }
        // Runs in both branches, right after the query starts and before its result arrives.
        fragment.checkInitialState();
    }

    @Override
    public void onResult(boolean pending) {
        if (pending) {
            AppUtils.showToast(fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.cierre_pend_msg));
        } else {
            String date = AppUtils.getCurrentDate();
            // Gestiones are synced only when no close is pending, using today's date from
            // AppUtils.
            AppUtils.syncGestiones(fragment.context, fragment.user, date);
            AppUtils.showToast(fragment.requireContext().getApplicationContext(), fragment.context.getString(R.string.lista_visitas_actualizada));
        }
    }
}
