// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.CameraUpdate.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class describes a camera move that GoogleMap.moveCamera/animateCamera applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    static final int NEW_LAT_LNG_ZOOM = 0;
    static final int NEW_LAT_LNG = 1;

    private final int kind;
    private final LatLng target;
    private final float value;

    CameraUpdate(int kind, LatLng target, float value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    /** The camera this update leads to from the current one (zoom limits are applied by the map). */
    CameraPosition applyTo(CameraPosition current) {
        switch (kind) {
            case NEW_LAT_LNG_ZOOM:
                return new CameraPosition(target, value, current.tilt, current.bearing);
            default:
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
        }
    }
}
