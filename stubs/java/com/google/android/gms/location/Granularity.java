// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.Granularity.
// Devices provide the real annotation with Google Play services; this machine has none.
package com.google.android.gms.location;

public @interface Granularity {
    int GRANULARITY_PERMISSION_LEVEL = 0;
    int GRANULARITY_FINE = 2;
}
