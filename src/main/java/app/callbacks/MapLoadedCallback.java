package app.callbacks;

import android.os.RemoteException;

import adapters.DatesAdapter;
import app.items.ClienteItem;

import com.ralvotra.MapsRuteroFragment;
import com.ralvotra.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import x5.f_2;

/**
 * Sets up the routing map: draws a polyline through the clients passed in the arguments,
 * places a marker per client, moves the camera and fills the client and date lists.
 */

public final class MapLoadedCallback implements a6.c_2 {

    public final MapsRuteroFragment fragment;

    public MapLoadedCallback(MapsRuteroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void p(a6.a_2 mapController) {
        // If k is null, no polyline is added and neither list is filled.
        if (fragment.k == null) { return; }
        c6.i_2 polylineOptions = new c6.i_2();
        polylineOptions.g = R.color.colorAccent;
        polylineOptions.f = 4;
        polylineOptions.k = true;
        f_2 polyline;
        try {
            // The polyline starts empty. Its points are set after the loop, once every client has
            // been visited.
            polyline = mapController.a.J(polylineOptions);
            j5.p_2.f(polyline);
        } catch (RemoteException remoteException) {
            // The RemoteException is rethrown wrapped, so p declares no checked exception.
            throw new h2.c_2(remoteException);
        }
        ArrayList<LatLng> polylinePoints = new ArrayList<>();
        fragment.clients = (List<ClienteItem>) fragment.k.getSerializable("key");
        fragment.selectedItems = fragment.k.getStringArrayList("planeados");
        if (fragment.clients != null) {
            ArrayList<String> clientName = new ArrayList<>();
            for (ClienteItem cliente : fragment.clients) {
                // Every client needs an Ubicacion point, otherwise NullPointerException. Each
                // point becomes both a marker and a polyline vertex, in list order.
                LatLng latLng = new LatLng(cliente.client.getParseGeoPoint("Ubicacion").getLatitude(), cliente.client.getParseGeoPoint("Ubicacion").getLongitude());
                c6.g_2 markerOptions = new c6.g_2();
                markerOptions.e = latLng;
                markerOptions.f = cliente.client.getString("Nombre");
                markerOptions.g = cliente.client.getString("Direccion");
                markerOptions.h = q5.a_2.s(R.drawable.marker_clie);
                mapController.a(markerOptions);
                polylinePoints.add(latLng);
                // The camera is moved for every client at zoom 11, so it ends on the last one.
                mapController.b(androidx.compose.ui.platform.e.M(latLng, 11));
                clientName.add(cliente.client.getString("Nombre"));
            }
            // This list holds client names and fills clientsRecyclerView.
            ArrayList<String> scheduleDatesList = new ArrayList<>(clientName);
            DatesAdapter datesAdapter = new DatesAdapter(scheduleDatesList);
            fragment.clientsRecyclerView.setAdapter(datesAdapter);
            try {
                polyline.t(polylinePoints);
            } catch (RemoteException remoteException) {
                throw new h2.c_2(remoteException);
            }
        }
        // The "fechas" entry is read into clientNames and shown in scheduleDatesList. A missing
        // entry leaves that list unset.
        fragment.clientNames = (List<String>) fragment.k.getSerializable("fechas");
        if (fragment.clientNames != null) {
            ArrayList<String> scheduled = new ArrayList<>(fragment.clientNames);
            DatesAdapter datesAdapter = new DatesAdapter(scheduled);
            fragment.scheduleDatesList.setAdapter(datesAdapter);
        }
    }
}
