// Stand-in for Google Play services (play-services-location 21): com.google.android.gms.location.Priority.
// Devices provide the real annotation with Google Play services; this machine has none.
package com.google.android.gms.location;

public @interface Priority {
    int PRIORITY_HIGH_ACCURACY = 100;
    int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    int PRIORITY_PASSIVE = 105;
}
