// Stand-in for Google Play services (play-services-maps 18): com.google.android.gms.maps.UiSettings.
// Devices provide the real class with Google Play services; this machine has none, so this plain
// class keeps the map's UI switches (the stand-in map draws no controls; scroll gestures are honoured).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    /**
     * Always true here: this stub has no setScrollGesturesEnabled.
     */
    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
