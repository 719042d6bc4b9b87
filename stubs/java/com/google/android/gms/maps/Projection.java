// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.Projection.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class converts between screen pixels of the map view and LatLng with a Web Mercator projection
// around the camera target (256 dp for the whole world at zoom 0, doubling per zoom level).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    final float centerX;
    final float centerY;
    private final double worldSize;
    private final double targetX;
    private final double targetY;

    Projection(CameraPosition camera, float centerX, float centerY, float density) {
        this.centerX = centerX;
        this.centerY = centerY;
        // Tilt and bearing are ignored in this stub, so a rotated or tilted camera maps points
        // differently than on Google Maps, whose projection follows both.
        worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        targetX = (camera.target.longitude + 180.0) / 360.0 * worldSize;
        targetY = worldY(camera.target.latitude);
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng location) {
        float[] xy = toScreen(location);
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    LatLng fromScreen(float x, float y) {
        double wx = targetX + (x - centerX);
        double wy = Math.max(0.0, Math.min(worldSize, targetY + (y - centerY)));
        double lng = wx / worldSize * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * wy / worldSize))));
        return new LatLng(lat, lng);
    }

    float[] toScreen(LatLng location) {
        double wx = (location.longitude + 180.0) / 360.0 * worldSize;
        double dx = wx - targetX;
        // the shorter way round the world
        if (dx > worldSize / 2) dx -= worldSize;
        if (dx < -worldSize / 2) dx += worldSize;
        return new float[] {(float) (centerX + dx), (float) (centerY + worldY(location.latitude) - targetY)};
    }

    private double worldY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
