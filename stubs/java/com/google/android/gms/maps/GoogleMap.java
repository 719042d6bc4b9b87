// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.GoogleMap.
// Devices provide the real map with Google Play services; this machine has none, so this plain
// class keeps what the real map keeps (markers, polylines, camera, map type, UI settings, listeners)
// without drawing tiles. A tap on the SupportMapFragment's view hits a marker or its info window,
// or becomes a LatLng (Projection around the camera target) for the map-click listener; a drag pans
// the camera.
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private boolean myLocationEnabled;
    private int markerCount;
    private int polylineCount;
    private View view;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    GoogleMap() {
    }

    /** The SupportMapFragment hands its view over (null once the view is destroyed). */
    void attachView(View view) {
        this.view = view;
        if (view != null) {
            view.setOnTouchListener((v, event) -> onTouch(event));
        }
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, "m" + markerCount++, options);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines, "pl" + polylineCount++, options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes all markers and polylines. */
    public final void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        polylines.clear();
    }

    public final void moveCamera(CameraUpdate update) {
        setCamera(update.applyTo(camera));
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * Fixed at 21 here; the real map's maximum depends on the map type and the area shown.
     */
    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final Projection getProjection() {
        float density = view != null ? view.getResources().getDisplayMetrics().density : 1.0f;
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;
        return new Projection(camera, centerX, centerY, density);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the flag: no location dot or button is drawn and no permission is checked,
     * whereas the real map throws SecurityException without a location permission.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    private void setCamera(CameraPosition next) {
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)), next.tilt, next.bearing);
    }

    /**
     * Handles only one-finger taps, long presses and drags; pinch and double-tap zoom, which the
     * real map supports, are not handled.
     */
    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && uiSettings.isScrollGesturesEnabled()
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                    dragging = true;
                }
                if (dragging) {
                    Projection projection = getProjection();
                    LatLng target = projection.fromScreen(projection.centerX + lastX - event.getX(), projection.centerY + lastY - event.getY());
                    camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A long click is recognised only when the finger lifts, while the real map
                // reports it while the press is still held.
                if (dragging) {
                    dragging = false;
                } else if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()
                        && onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(getProjection().fromScreen(event.getX(), event.getY()));
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * A tap: on a shown info window (the 200 x 64 dp box above its marker) goes to the info-window
     * listener; on a marker (48 x 56 dp around the point, mostly above it) to the marker listener,
     * whose false or absence shows the marker's info window and centres the camera on it, as the
     * real map does; anywhere else hides the info window and gives the map-click listener the LatLng.
     */
    private void tap(float x, float y) {
        float dp = view.getResources().getDisplayMetrics().density;
        Projection projection = getProjection();
        List<Marker> topFirst = new ArrayList<>(markers);
        java.util.Collections.reverse(topFirst);
        for (Marker marker : topFirst) {
            if (!marker.isVisible() || !marker.isInfoWindowShown()) continue;
            float[] p = projection.toScreen(marker.getPosition());
            if (Math.abs(x - p[0]) <= 100 * dp && y - p[1] >= -112 * dp && y - p[1] < -48 * dp) {
                if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
                return;
            }
        }
        for (Marker marker : topFirst) {
            if (!marker.isVisible()) continue;
            float[] p = projection.toScreen(marker.getPosition());
            if (Math.abs(x - p[0]) <= 24 * dp && y - p[1] >= -48 * dp && y - p[1] <= 8 * dp) {
                marker.showInfoWindow();
                moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                return;
            }
        }
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        if (onMapClickListener != null) onMapClickListener.onMapClick(projection.fromScreen(x, y));
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }
}
