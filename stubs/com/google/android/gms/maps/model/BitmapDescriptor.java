/*
 * Stand-in for Google's maps API (see SupportMapFragment): the picture a marker is drawn with.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Google's BitmapDescriptor has no such getter.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
