/*
 * Shared callback that serves as activity-result, location-success, LiveData and Parse count
 * callback, each acting on the target passed to the constructor. The interface method being called
 * fixes the target's type. onActivityResult expects a ClientesSingle, onSuccess a
 * RegistroClientesFragment, and done a CountersViewModel. onChanged picks by kind: 2 means a
 * RuteroSuccesFragment and any other value means a VisitasFragment. A mismatched pairing fails
 * with ClassCastException at the cast.
 */
package app.callbacks;

import android.app.Activity;
import android.location.Location;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.ralvotra.AppUtils;
import com.ralvotra.ClientesSingle;
import com.ralvotra.R;
import com.ralvotra.RegistroClientesFragment;
import com.ralvotra.RuteroSuccesFragment;
import com.ralvotra.VisitasFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;

import java.util.List;

import adapters.ClientAdapter;
import adapters.VisitasAdapter;
import app.planning.CountersViewModel;
import app.sync.SyncWorker;

public final class FragmentCallback implements ActivityResultCallback, OnSuccessListener, Observer, CountCallback {
    /**
     * Only onChanged reads kind. The other three methods act on target whatever kind is.
     */
    public final int kind;
    public final Object target;

    @Override
    public void onActivityResult(Object result) {
        ClientesSingle clientes = (ClientesSingle)target;
        ActivityResult aResult = (ActivityResult) result;
        // On RESULT_OK a sync starts and a success message shows. Any other result, including a
        // cancel, asks again to complete the pending visit.
        if (aResult.getResultCode() == Activity.RESULT_OK) {
            new SyncWorker(clientes).start();
            AppUtils.showAlert(clientes,
                    clientes.getString(R.string.visita_exito),
                    clientes.getString(R.string.visita_exito_mensaje)
            );
        } else {
            clientes.checkPendingVisits(true);
        }
    }

    @Override
    public void onSuccess(Object result) {
        RegistroClientesFragment registroClientes = (RegistroClientesFragment)target;
        // A null location, such as one with no known last fix, leaves the fragment, map and marker
        // unchanged.
        Location locationResult = (Location) result;
        if (locationResult != null) {
            // The geo point is stored before the map check, so the fragment keeps the client
            // position even when no map is shown yet.
            registroClientes.location = new ParseGeoPoint(locationResult.getLatitude(), locationResult.getLongitude());
            LatLng ll = new LatLng(locationResult.getLatitude(), locationResult.getLongitude());
            if (registroClientes.map!=null) {
                // create marker
                MarkerOptions builder = new MarkerOptions();
                builder.snippet(registroClientes.getString(R.string.ubicacion_cliente));
                builder.position(ll);
                builder.draggable(false);
                builder.title(registroClientes.getString(R.string.cliente_tittle));
                builder.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                // Every update replaces the previous marker with a new one at the point.
                if (registroClientes.marker != null) registroClientes.marker.remove();
                registroClientes.marker = registroClientes.map.addMarker(builder);
                // move the camera only at a zoom limit or at the default zoom of 15
                if (registroClientes.map.getCameraPosition().zoom != registroClientes.map.getMaxZoomLevel() && registroClientes.map.getCameraPosition().zoom != registroClientes.map.getMinZoomLevel()){
                    // The camera moves only when the zoom is at the minimum, at the maximum, or
                    // exactly 15. For example, at zoom 12 the method returns here and the user's
                    // view is kept, while at 15 the camera recentres on the point at zoom 15.
                    if (registroClientes.map.getCameraPosition().zoom == 15f){
                        float zoomLevel = registroClientes.map.getCameraPosition().zoom;
                        registroClientes.map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll,zoomLevel));
                    } else {
                        return;
                    }
                } else {
                    // At either zoom limit the camera recentres and resets the zoom to 15.
                    registroClientes.map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll,15f));
                }
            }
        }
    }

    @Override
    public void onChanged(Object result) {
        switch (this.kind){
            case 2: {
                RuteroSuccesFragment rutero = (RuteroSuccesFragment)target;
                List sinPlanear = (List) result;
                // An empty list hides the pending-clients section. A non-empty one shows it with a
                // fresh adapter over the whole list.
                if (sinPlanear.size() != 0) {
                    rutero.pendingClientsSection.setVisibility(View.VISIBLE);
                    ClientAdapter mPendingClientsAdapter = new ClientAdapter(sinPlanear, rutero, rutero.context);
                    rutero.pendingClientsRecycler.setAdapter(mPendingClientsAdapter);
                } else {
                    rutero.pendingClientsSection.setVisibility(View.GONE);
                }
                // The progress bar is hidden whether or not there are pending clients.
                rutero.progressBar.setVisibility(View.GONE);
                break;
            }
            default: {
                VisitasFragment visitas = (VisitasFragment) target;
                List Visitas = (List) result;
                // A null list changes nothing, so the progress indicator and empty view keep their
                // current state.
                if (Visitas != null) {
                    visitas.visitasAdapter = new VisitasAdapter(Visitas, visitas, visitas.context);
                    // The cache size equals the list size, so every visit row keeps its view
                    // instead of being rebound when scrolling.
                    visitas.visitasRecycler.setItemViewCacheSize(Visitas.size());
                    visitas.visitasRecycler.setAdapter(visitas.visitasAdapter);
                    // The empty view is first hidden, and then shown again below only when the
                    // list has no visits.
                    visitas.setEmptyVisible(false);
                    visitas.setProgressVisible(false);

                    if (Visitas.isEmpty()) {
                        visitas.setEmptyVisible(true);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void done(int i, ParseException e) {
        CountersViewModel vm = (CountersViewModel)target;
        // On error pendientes keeps its old value, so its observers are not notified.
        if (e == null) {
            vm.pendientes.setValue(i);
        }
    }

    public FragmentCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
