/*
 * Stand-in for Google's maps API (see SupportMapFragment): a line through points on the map.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }
}
