// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.CameraUpdate.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class describes a camera move that GoogleMap.moveCamera/animateCamera applies to its camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    static final int NEW_LAT_LNG_ZOOM = 0;
    static final int NEW_LAT_LNG = 1;
    static final int ZOOM_TO = 2;
    static final int ZOOM_BY = 3;
    static final int NEW_CAMERA_POSITION = 4;
    static final int SCROLL_BY = 5;

    private final int kind;
    private final LatLng target;
    private final float value;
    private final float xPixel;
    private final float yPixel;
    private final CameraPosition position;

    CameraUpdate(int kind, LatLng target, float value, float xPixel, float yPixel, CameraPosition position) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.xPixel = xPixel;
        this.yPixel = yPixel;
        this.position = position;
    }

    /** The camera this update leads to from the current one (zoom limits are applied by the map). */
    CameraPosition applyTo(CameraPosition current, Projection projection) {
        switch (kind) {
            case NEW_LAT_LNG_ZOOM:
                return new CameraPosition(target, value, current.tilt, current.bearing);
            case NEW_LAT_LNG:
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            case ZOOM_TO:
                return new CameraPosition(current.target, value, current.tilt, current.bearing);
            case ZOOM_BY:
                return new CameraPosition(current.target, current.zoom + value, current.tilt, current.bearing);
            case NEW_CAMERA_POSITION:
                return position;
            default:
                LatLng moved = projection.fromScreen(projection.centerX + xPixel, projection.centerY + yPixel);
                return new CameraPosition(moved, current.zoom, current.tilt, current.bearing);
        }
    }
}
