// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.LocationCallback.
// Devices provide the real class with Google Play services; this machine has none.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
