// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.FusedLocationProviderClient.
// Devices provide the real client with Google Play services; this machine has none. Get one from
// LocationServices.getFusedLocationProviderClient; it hands on to Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface FusedLocationProviderClient {
    Task<Location> getLastLocation();

    Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellationToken);

    Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper);

    Task<Void> removeLocationUpdates(LocationCallback callback);

    Task<Void> flushLocations();
}
