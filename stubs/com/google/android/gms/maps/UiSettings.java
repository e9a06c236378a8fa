/*
 * Stand-in for Google's maps API (see SupportMapFragment): which controls and gestures the map
 * offers. The plain map has no zoom controls or gestures, so these settings change nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
