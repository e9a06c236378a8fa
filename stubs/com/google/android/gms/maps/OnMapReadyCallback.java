/*
 * Stand-in for Google's maps API (see SupportMapFragment): told when the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
