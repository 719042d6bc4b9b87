// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.model.Marker.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class is a marker kept in its GoogleMap's list: position, title, snippet, icon, tag, visibility
// and info-window state; remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mapMarkers;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker (the real constructor takes the map's internal delegate). */
    public Marker(List<Marker> mapMarkers, String id, MarkerOptions options) {
        this.mapMarkers = mapMarkers;
        this.id = id;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        visible = options.isVisible();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Shows this marker's info window (it needs a title or snippet); only one is shown at a time. */
    public void showInfoWindow() {
        if (!mapMarkers.contains(this) || (title == null && snippet == null)) return;
        for (Marker other : mapMarkers) {
            other.infoWindowShown = false;
        }
        infoWindowShown = visible;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        mapMarkers.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", title=" + title + ", snippet=" + snippet + "}";
    }
}
