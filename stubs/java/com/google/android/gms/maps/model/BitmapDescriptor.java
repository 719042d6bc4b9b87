// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.model.BitmapDescriptor.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class remembers where a marker image comes from (a resource, a bitmap or a default hue).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;
    final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** Not in the real API: two descriptors made from the same source are equal, so tests can compare icons. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapDescriptor)) return false;
        BitmapDescriptor d = (BitmapDescriptor) o;
        return resourceId == d.resourceId && bitmap == d.bitmap && hue == d.hue;
    }

    @Override
    public int hashCode() {
        return resourceId * 31 + Float.floatToIntBits(hue) + (bitmap == null ? 0 : bitmap.hashCode());
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=" + resourceId + ", bitmap=" + bitmap + ", hue=" + hue + "}";
    }
}
