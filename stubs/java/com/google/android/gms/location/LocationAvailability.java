// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.LocationAvailability.
// Devices provide the real class with Google Play services; this machine has none.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[" + available + "]";
    }
}
