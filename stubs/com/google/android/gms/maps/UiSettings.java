/*
 * Stand-in for Google's maps API (see SupportMapFragment): which controls and gestures the map
 * offers.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean zoomControlsEnabled;
    boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
