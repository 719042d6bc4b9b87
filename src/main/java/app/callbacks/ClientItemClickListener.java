/*
 * When an entry in the client search list is tapped, this finds the client whose "Nombre" equals
 * the tapped text and fills the activity's detail views with that client's data. If the client has
 * a stored location and the map is ready, it also drops a marker on the map and moves the camera
 * there. All state lives on the GeolocalizarClientes activity: this reads its search adapter and
 * map, and writes selectedClient and the text views. Every element of clientes must be a
 * ClienteItem, because each one is cast.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.ParseGeoPoint;

import java.util.List;

import models.ClienteItem;

public final class ClientItemClickListener implements AdapterView.OnItemClickListener
{
    public final GeolocalizarClientes activity;
    public final List clientes;

    public ClientItemClickListener(GeolocalizarClientes activity, List clientes)
    {
        this.activity = activity;
        this.clientes = clientes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long id)
    {
        GeolocalizarClientes activity = this.activity;
        // The tapped name is read from the search field's adapter at position i, not from the
        // parent passed in. The index is therefore resolved against that adapter's current
        // contents.
        Object seleccion = activity.searchField.getAdapter().getItem(i);
        String nombreSeleccionado = seleccion.toString();

        activity.clientNameView.setText(nombreSeleccionado);

        // The loop has no early exit, so every client is compared. If several clients share a
        // name, each one overwrites the detail views and adds its own marker, and the last match
        // is left in selectedClient.
        for (Object object : clientes)
        {
            ClienteItem cliente = (ClienteItem) object;
            String nombre = cliente.parseObject.getString("Nombre");

            // Clients with no "Nombre" are skipped. Matching is exact and case-sensitive, so "ana"
            // does not match "Ana".
            if (nombre != null && nombre.equals(nombreSeleccionado))
            {
                activity.selectedClient = cliente.parseObject;
                String direccion = activity.selectedClient.getString("Direccion");
                activity.clientAddressView.setText(direccion);
                activity.clientPhoneView.setText(cliente.parseObject.getString("Telefono"));
                activity.contactView.setText(cliente.parseObject.getString("Contacto"));

                ParseGeoPoint ubicacion = cliente.parseObject.getParseGeoPoint("Ubicacion");

                // A client without "Ubicacion" still has its details shown, but gets no marker and
                // no camera move.
                if (ubicacion != null)
                {
                    LatLng latLng = new LatLng(ubicacion.getLatitude(), ubicacion.getLongitude());

                    GoogleMap controller = activity.googleMap;

                    // If the map is not ready yet, the marker and the camera move are both
                    // skipped, with no retry.
                    if (controller != null)
                    {
                        MarkerOptions nuevoMarker = new MarkerOptions();
                        nuevoMarker.snippet(direccion);
                        nuevoMarker.position(latLng);
                        nuevoMarker.draggable(false);
                        nuevoMarker.title(nombre);
                        nuevoMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_clie));
                        controller.addMarker(nuevoMarker);

                        // At the zoom limits the camera moves to the default zoom; at the default zoom it keeps it
                        if (controller.getCameraPosition().zoom == controller.getMaxZoomLevel())
                        {
                            controller.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                        }
                        else if (controller.getCameraPosition().zoom == controller.getMinZoomLevel())
                        {
                            // The minimum zoom is handled like the maximum, so a fully zoomed-out
                            // map also lands on the client at zoom 15.
                            controller.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                        }
                        else
                        {
                            // At any other zoom the camera centres on the client and keeps the zoom.
                            controller.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, controller.getCameraPosition().zoom));
                        }
                    }
                }
            }
        }

        // The button is shown after every tap, even when no client matched the tapped name.
        activity.registerButton.setVisibility(View.VISIBLE);
    }
}
