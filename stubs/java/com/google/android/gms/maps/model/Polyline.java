// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.model.Polyline.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class is a polyline kept in its GoogleMap's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private List<LatLng> points;

    /** Made by GoogleMap.addPolyline (the real constructor takes the map's internal delegate). */
    public Polyline(List<Polyline> mapPolylines, String id, PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }
}
