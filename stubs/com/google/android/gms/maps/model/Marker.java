/*
 * Stand-in for Google's maps API (see SupportMapFragment): a marker on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTitle(String title) {
        // Writes into the MarkerOptions the marker was made from, which Google's Marker leaves
        // unchanged.
        options.title = title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** The marker's picture, or null for the default pin. */
    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    /** Where the picture touches the position, as fractions of its width and height. */
    public float getAnchorU() {
        return options.anchorU;
    }

    public float getAnchorV() {
        return options.anchorV;
    }
}
