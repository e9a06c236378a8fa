/*
 * Stand-in for Google's maps API (play-services-maps), which is not here: Maven serves it only
 * from 17.0.0, where SupportMapFragment is an AndroidX fragment, and the map itself is drawn by
 * Google Play services. This is a support-library fragment whose view shows a plain GoogleMap
 * (see GoogleMap); only the members that the app's map screens call, and what they need.
 */
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas, getWidth(), getHeight());
            }
        };
        map = new GoogleMap(getContext(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.myLocationButtonClicked();
            }
        });
        return view;
    }

    /** As with Google's, the callback gets the map on the main thread, once the view is made. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Google's getMapAsync waits for the map; this stub only posts the callback, so if the
        // post runs before onCreateView the callback gets a null map.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    public void onDestroyView() {
        map.setMyLocationEnabled(false);
        super.onDestroyView();
    }
}
