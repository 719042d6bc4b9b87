/*
 * Feeds a one-off location fix into PlacePickerActivity's shared selection state, then moves the
 * map so the selection and the view agree.
 */
package listeners;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ralvotra.PlacePickerActivity;

/**
 * Last known location for the place picker (kind 4): the device position becomes the selected
 * place (selectedLatLng and its address) and the camera moves there at zoom 17. A null location
 * (none known yet) leaves the picker as it is.
 */
public final class LastLocationListener implements OnSuccessListener<Location> {

    public final int kind;
    public final PlacePickerActivity activity;

    public LastLocationListener(int kind, PlacePickerActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // selectedLatLng is set before reverseGeocode, so the picker already holds the point
            // when the address lookup starts.
            activity.selectedLatLng = latLng;
            activity.reverseGeocode(latLng);
            // moveCamera jumps without animation to zoom 17, a street-level view. activity.map
            // must already be set by the time the fix arrives.
            activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0F));
        }
    }
}
