// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.GoogleMap.
// Devices provide the real map with Google Play services; this machine has none, so this plain
// class keeps what the real map keeps (markers, polylines, camera, map type, UI settings, listeners)
// without drawing tiles. A tap on the SupportMapFragment's view hits a marker or its info window,
// or becomes a LatLng (Projection around the camera target) for the map-click listener; a drag pans
// the camera.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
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
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0.0f, 0.0f);
    private float minZoomPreference = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private boolean trafficEnabled;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private int markerCount;
    private int polylineCount;
    private View view;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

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
        setCamera(update.applyTo(camera, getProjection()), OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            mainHandler.post(callback::onFinish);
        }
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public final void stopAnimation() {
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public final float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public final void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
    }

    public final void resetMinMaxZoomPreference() {
        minZoomPreference = MIN_ZOOM;
        maxZoomPreference = MAX_ZOOM;
    }

    public final Projection getProjection() {
        float density = view != null ? view.getResources().getDisplayMetrics().density : 1.0f;
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        float centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2.0f;
        float centerY = paddingTop + (height - paddingTop - paddingBottom) / 2.0f;
        return new Projection(camera, centerX, centerY, density);
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    private void setCamera(CameraPosition next, final int reason) {
        float low = Math.max(MIN_ZOOM, minZoomPreference);
        float high = Math.min(MAX_ZOOM, maxZoomPreference);
        camera = new CameraPosition(next.target, Math.max(low, Math.min(high, next.zoom)), next.tilt, next.bearing);
        // The real map reports the move to its listeners after the call returns.
        mainHandler.post(() -> {
            if (onCameraMoveStartedListener != null) onCameraMoveStartedListener.onCameraMoveStarted(reason);
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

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
                    if (onCameraMoveStartedListener != null) {
                        onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                }
                if (dragging) {
                    Projection projection = getProjection();
                    LatLng target = projection.fromScreen(projection.centerX + lastX - event.getX(), projection.centerY + lastY - event.getY());
                    camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
                    lastX = event.getX();
                    lastY = event.getY();
                    if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
                } else if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()
                        && onMapLongClickListener != null) {
                    onMapLongClickListener.onMapLongClick(getProjection().fromScreen(event.getX(), event.getY()));
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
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
                if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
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

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
