// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.model.BitmapDescriptorFactory.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class makes BitmapDescriptors that keep the resource id, bitmap or hue they were made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Works uninitialised; the real factory throws before maps initialise.
        return new BitmapDescriptor(resourceId, null, HUE_RED);
    }
}
