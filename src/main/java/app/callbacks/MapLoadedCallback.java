/*
 * Sets up the map once it is ready. It reads the clients ("key"), the "planeados" list and the
 * "fechas" list from the fragment arguments and stores them on fragment fields. For each client it
 * adds a marker at its "Ubicacion" and collects that point for one polyline. It also records each
 * client's "Nombre", and those names fill clientsRecyclerView through a DatesAdapter. The "fechas"
 * strings fill scheduleDatesList the same way. Without arguments nothing is drawn.
 */
package app.callbacks;

import android.os.RemoteException;

import adapters.DatesAdapter;
import models.ClienteItem;

import com.ralvotra.MapsRuteroFragment;
import com.ralvotra.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;


/**
 * Sets up the routing map: draws a polyline through the clients passed in the arguments,
 * places a marker per client, moves the camera and fills the client and date lists.
 */

public final class MapLoadedCallback implements OnMapReadyCallback {

    public final MapsRuteroFragment fragment;

    public MapLoadedCallback(MapsRuteroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap mapController) {
        // Returning here happens before any polyline or marker is added to the map.
        if (fragment.getArguments() == null) { return; }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(ContextCompat.getColor(fragment.requireContext(), R.color.colorAccent));
        polylineOptions.width(4);
        polylineOptions.clickable(true);
        Polyline polyline;
            // The polyline is added empty and gets its points only after the loop; if there are no
            // clients it stays empty.
            polyline = mapController.addPolyline(polylineOptions);
        ArrayList<LatLng> polylinePoints = new ArrayList<>();
        // This is an unchecked cast, so a wrong argument type surfaces only when elements are read
        // as ClienteItem.
        fragment.clients = (List<ClienteItem>) fragment.getArguments().getSerializable("key");
        fragment.selectedItems = fragment.getArguments().getStringArrayList("planeados");
        if (fragment.clients != null) {
            ArrayList<String> clientName = new ArrayList<>();
            for (ClienteItem cliente : fragment.clients) {
                // Throws NullPointerException for a client without "Ubicacion".
                LatLng latLng = new LatLng(cliente.parseObject.getParseGeoPoint("Ubicacion").getLatitude(), cliente.parseObject.getParseGeoPoint("Ubicacion").getLongitude());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(cliente.parseObject.getString("Nombre"));
                markerOptions.snippet(cliente.parseObject.getString("Direccion"));
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                mapController.addMarker(markerOptions);
                polylinePoints.add(latLng);
                // The camera moves on every pass, so it ends centred on the last client at zoom
                // 11.
                mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11));
                clientName.add(cliente.parseObject.getString("Nombre"));
            }
            ArrayList<String> scheduleDatesList = new ArrayList<>(clientName);
            DatesAdapter datesAdapter = new DatesAdapter(scheduleDatesList);
            fragment.clientsRecyclerView.setAdapter(datesAdapter);
                // setPoints replaces the whole point list at once, joining the clients in list
                // order.
                polyline.setPoints(polylinePoints);
        }
        // The "fechas" strings are stored in clientNames and shown as given, without parsing.
        fragment.clientNames = (List<String>) fragment.getArguments().getSerializable("fechas");
        if (fragment.clientNames != null) {
            ArrayList<String> scheduled = new ArrayList<>(fragment.clientNames);
            DatesAdapter datesAdapter = new DatesAdapter(scheduled);
            fragment.scheduleDatesList.setAdapter(datesAdapter);
        }
    }
}
