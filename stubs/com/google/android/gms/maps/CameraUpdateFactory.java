/*
 * Stand-in for Google's maps API (see SupportMapFragment): makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    /**
     * Needs no setup here, unlike Google's factory, which throws until the maps API has been
     * initialized.
     */
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, 0);
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(null, null, amount);
    }
}
