// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.OnMapReadyCallback.
// Devices provide the real interface with Google Play services; this machine has none.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
