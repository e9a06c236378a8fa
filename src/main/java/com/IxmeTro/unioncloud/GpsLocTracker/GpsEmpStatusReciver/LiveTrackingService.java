package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.IxmeTro.unioncloud.gps.GeocoderHelper;

/**
 * Started by the tracker's alarm (GpsTrackerAlarmReceiver): takes the phone's place, has
 * GeocoderHelper find its address, and sends both to the server.
 */
public class LiveTrackingService extends Service {

    private Location mLocation;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(GpsStatusRecieverServic.NOTIFICATION_ID, GpsStatusRecieverServic.notification(this));
        GpsStatusRecieverServic.whenLocated(this, new GpsStatusRecieverServic.Located() {
            @Override
            public void onLocationChanged(Location location) {
                mLocation = location;
                if (location == null) {
                    new GpsStatusRecieverServic.SendLocationTask(LiveTrackingService.this, null, "").execute();
                } else {
                    new GeocoderHelper(LiveTrackingService.this).execute(String.valueOf(location.getLatitude()),
                            String.valueOf(location.getLongitude()));
                }
            }
        });
        return START_NOT_STICKY;
    }

    // GeocoderHelper's answer: the address of the place (or null, or "N/A")
    public void callBackDataFromAsyncTask(String address) {
        new GpsStatusRecieverServic.SendLocationTask(this, mLocation, address == null ? "" : address).execute();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
