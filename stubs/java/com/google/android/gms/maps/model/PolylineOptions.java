// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.model.PolylineOptions.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class keeps the points and style a polyline is made from, with the real setters and getters.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10.0f;
    private int color = 0xff000000;
    private boolean clickable;

    public PolylineOptions() {
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
