/*
 * Stand-in for Google's maps API (see SupportMapFragment): a move of the map's camera (its
 * centre and zoom), made by CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;
    final float zoomBy;

    CameraUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }
}
