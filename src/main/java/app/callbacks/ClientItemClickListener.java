package app.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.ralvotra.GeolocalizarClientes;
import com.ralvotra.R;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;

import java.util.List;

import models.ClienteItem;

/**
 * Fills the client card and places a marker when a client is picked from the search list.
 */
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
        // Position i refers to the search adapter, which may be filtered, so it cannot index
        // clientes. The client is found by matching the name instead.
        Object seleccion = activity.searchField.getAdapter().getItem(i);
        String nombreSeleccionado = seleccion.toString();

        activity.clientNameView.setText(nombreSeleccionado);

        // The loop does not stop at the first match. Every client with this name gets a marker,
        // and the last one becomes selectedClient.
        for (Object object : clientes)
        {
            ClienteItem cliente = (ClienteItem) object;
            String nombre = cliente.object.getString("Nombre");

            // Clients without a Nombre never match.
            if (nombre != null && nombre.equals(nombreSeleccionado))
            {
                activity.selectedClient = cliente.object;
                String direccion = activity.selectedClient.getString("Direccion");
                activity.clientAddressView.setText(direccion);
                activity.clientPhoneView.setText(cliente.object.getString("Telefono"));
                activity.contactView.setText(cliente.object.getString("Contacto"));

                ParseGeoPoint ubicacion = cliente.object.getParseGeoPoint("Ubicacion");

                // Without Ubicacion, the card is filled but no marker is placed and the camera
                // does not move.
                if (ubicacion != null)
                {
                    LatLng latLng = new LatLng(ubicacion.getLatitude(), ubicacion.getLongitude());

                    a6.a_2 controller = activity.listener;

                    if (controller != null)
                    {
                        c6.g_2 nuevoMarker = new c6.g_2();
                        nuevoMarker.g = direccion;
                        nuevoMarker.e = latLng;
                        nuevoMarker.k = false;
                        nuevoMarker.f = nombre;
                        nuevoMarker.h = q5.a_2.s(R.drawable.marker_clie);
                        controller.a(nuevoMarker);

                        // At the zoom limits the camera moves to the default zoom; at the default zoom it keeps it
                        if (controller.d().f == controller.e())
                        {
                            controller.b(androidx.compose.ui.platform.e.M(latLng, 15.0F));
                        }
                        else if (controller.d().f == controller.f())
                        {
                            controller.b(androidx.compose.ui.platform.e.M(latLng, 15.0F));
                        }
                        else if (controller.d().f == 15.0F)
                        {
                            // For any other zoom value, none of these branches runs and the camera
                            // stays where it is.
                            controller.b(androidx.compose.ui.platform.e.M(latLng, controller.d().f));
                        }
                    }
                }
            }
        }

        // The button is shown even when no client matched the name.
        activity.registerButton.setVisibility(View.VISIBLE);
    }
}
