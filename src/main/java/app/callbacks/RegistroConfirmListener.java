/*
 * Confirms a check-in at a map marker. On click it turns the marker's position into a
 * ParseGeoPoint and passes it, with the marker id and the chosen client, to the fragment's
 * saveVisitaCheckIn, then logs the client's name.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.os.RemoteException;
import android.util.Log;

import com.ralvotra.RegistroActivityFragment;
import com.google.android.gms.maps.model.LatLng;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.Objects;

import com.google.android.gms.maps.model.Marker;
import models.ClienteItem;

public final class RegistroConfirmListener
        implements DialogInterface.OnClickListener {
    public final RegistroActivityFragment fragment;
    public final Marker mapLocation;
    public final ClienteItem clienteData;

    public RegistroConfirmListener(RegistroActivityFragment fragment, Marker mapLocation, ClienteItem clienteData) {
        this.fragment = fragment;
        this.mapLocation = mapLocation;
        this.clienteData = clienteData;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = RegistroActivityFragment.defaultCode;
        RegistroActivityFragment registroActivityFragment = fragment;
        // getClass is called on the fragment and the marker only to fail fast with a
        // NullPointerException if either is null.
        registroActivityFragment.getClass();
        Marker mapMarkerHandle = mapLocation;
        mapMarkerHandle.getClass();
        LatLng position;
            // Latitude comes from this read and longitude from the next one.
            position = mapMarkerHandle.getPosition();
        double latitude = position.latitude;
        LatLng position2;
            position2 = mapMarkerHandle.getPosition();
        double longitude = position2.longitude;
        ParseGeoPoint mUbicacion = new ParseGeoPoint(latitude, longitude);
        String markerId = mapMarkerHandle.getId();
        ParseObject cliente = clienteData.parseObject;
        registroActivityFragment.saveVisitaCheckIn(mUbicacion, markerId, cliente);
        // The name is read after saveVisitaCheckIn has been called, so a missing Nombre throws
        // only once the check-in has already started.
        String count = cliente.getString("Nombre");
        Objects.requireNonNull(count);
        Log.i("count", count);
    }
}
