/*
 * Stand-in for Google's maps API (see SupportMapFragment): the map. It keeps its markers, lines,
 * map type and camera, draws them plainly on the fragment's view, and reports "my location" from
 * Android's LocationManager.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final Context context;
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
            view.invalidate();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        // The zoom is never clamped here, so newLatLngZoom or zoomBy can take it past the range
        // Google's map holds it to between its minimum and maximum zoom levels.
        zoom += update.zoomBy;
        view.invalidate();
    }

    /** Moves at once: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** The markers on the map, in the order they were added (the stand-in's own, for tests). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The lines on the map, in the order they were added (the stand-in's own, for tests). */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    /**
     * Shows the device's position: follows every enabled provider of the LocationManager, which
     * needs the location permission (a SecurityException without it, as with Google's map).
     */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(locationListener);
        myLocationEnabled = enabled;
        if (enabled) {
            for (String provider : manager.getProviders(true)) {
                // Positions come straight from every enabled LocationManager provider. Google's
                // map uses its own location source instead, which setLocationSource can replace;
                // this stub has no such source.
                manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (myLocation == null || last.getTime() > myLocation.getTime())) {
                    myLocation = last;
                }
            }
        }
        view.invalidate();
    }

    /** The listener hears of each new position, and at once of one already known. */
    public void setOnMyLocationChangeListener(final OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        if (listener != null && myLocationEnabled && myLocation != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (myLocationChangeListener == listener) {
                        listener.onMyLocationChange(myLocation);
                    }
                }
            });
        }
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /** A tap on the map while "my location" is on stands for its button: centre on the device. */
    void myLocationButtonClicked() {
        if (!myLocationEnabled) {
            return;
        }
        boolean consumed = myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick();
        if (!consumed && myLocation != null) {
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
        }
    }

    /** Draws the map plainly: a ground of the map type's colour, the lines, the markers, the device. */
    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(mapType == MAP_TYPE_NORMAL ? Color.rgb(232, 228, 216)
                : mapType == MAP_TYPE_SATELLITE ? Color.rgb(46, 74, 46) : Color.rgb(70, 96, 70));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : polylines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(x(points.get(i - 1), width), y(points.get(i - 1), height),
                        x(points.get(i), width), y(points.get(i), height), paint);
            }
        }
        for (Marker marker : markers) {
            float x = x(marker.getPosition(), width);
            float y = y(marker.getPosition(), height);
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                android.graphics.Bitmap icon = marker.getIcon().getBitmap();
                canvas.drawBitmap(icon, x - marker.getAnchorU() * icon.getWidth(),
                        y - marker.getAnchorV() * icon.getHeight(), null);
            } else {
                paint.setColor(Color.rgb(213, 0, 0));
                canvas.drawCircle(x, y - 12, 12, paint);
            }
        }
        if (myLocationEnabled && myLocation != null) {
            LatLng here = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            paint.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(x(here, width), y(here, height), 10, paint);
        }
    }

    /** Pixels per degree at the camera's zoom: the world is 256 pixels wide at zoom 0. */
    private float scale() {
        return (float) (256 * Math.pow(2, zoom) / 360);
    }

    private float x(LatLng point, int width) {
        return width / 2f + (float) (point.longitude - target.longitude) * scale();
    }

    private float y(LatLng point, int height) {
        // Latitude maps to pixels linearly here, unlike Google's map, which uses the Web Mercator
        // projection and stretches distances away from the equator. Longitude never wraps at the
        // antimeridian either, though Google's map repeats the world sideways.
        return height / 2f - (float) (point.latitude - target.latitude) * scale();
    }
}
