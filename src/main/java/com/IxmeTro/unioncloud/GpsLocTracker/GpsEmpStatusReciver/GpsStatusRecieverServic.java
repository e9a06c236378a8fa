package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.IxmeTro.unioncloud.utils.SendToServerBroadCast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Runs while the server has this employee's tracker on (the user board starts it, and the alarm
 * after a reboot): sends the phone's place at once, then sets the alarms that send it again every
 * intervalInMinutes (GpsTrackerAlarmReceiver) and that ask whether the tracker is still on
 * (SendToServerBroadCast).
 */
public class GpsStatusRecieverServic extends Service {

    private static final String TAG = "GpsStatusRecieverServic";
    static final int NOTIFICATION_ID = 7001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, notification(this));
        startAlarms(this);
        whenLocated(this, new Located() {
            @Override
            public void onLocationChanged(Location location) {
                new SendLocationTask(GpsStatusRecieverServic.this, location, "").execute();
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static void startAlarms(Context context) {
        int minutes = CommonMethod.getIntPrefData(context, Constants.intervalInMinutes, 15);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent tracker = PendingIntent.getBroadcast(context, 0, new Intent(context, GpsTrackerAlarmReceiver.class), 0);
        PendingIntent status = PendingIntent.getBroadcast(context, 0, new Intent(context, SendToServerBroadCast.class), 0);
        long interval = minutes * 60 * 1000L;
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, tracker);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, status);
    }

    // The notification a tracking service shows while it runs in the foreground
    static Notification notification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("gps_tracker", "GPS Tracker", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(context, "gps_tracker");
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("GPS Tracker")
                .setContentText("Your location is sent to your company")
                .build();
    }

    /** A listener that hears only the place; the providers' other news is not needed. */
    abstract static class Located implements LocationListener {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Hands the phone's place to the listener: the newest one that the GPS and network providers
     * know, else their next one. With neither on, the listener gets null (the phone's GPS is off).
     */
    static void whenLocated(Context context, final LocationListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            List<String> providers = new ArrayList<>();
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            }
            if (best == null && !providers.isEmpty()) {
                locationManager.requestSingleUpdate(providers.get(0), listener, Looper.getMainLooper());
                return;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "No location permission: " + e.toString());
        }
        listener.onLocationChanged(best);
    }

    /**
     * Sends the place (or, when location is null, that the phone's GPS is off) to the server with
     * SaveGpsLocation, then stops the service.
     */
    static class SendLocationTask extends AsyncTask<String, String, String> {

        private final Service service;
        private final Location location;
        private final String address;

        SendLocationTask(Service service, Location location, String address) {
            this.service = service;
            this.location = location;
            this.address = address;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                SoapObject request = new SoapObject("http://tempuri.org/", "SaveGpsLocation");
                request.addProperty("loginname", CommonMethod.getPrefsData(service, Constants.PREF_LOGIN_NAME, ""));
                request.addProperty("username", CommonMethod.getPrefsData(service, Constants.PREF_USER_NAME, ""));
                request.addProperty("lan", location == null ? "" : Double.toString(location.getLatitude()));
                request.addProperty("log", location == null ? "" : Double.toString(location.getLongitude()));
                request.addProperty("temp1", address);
                request.addProperty("temp2", new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(System.currentTimeMillis()));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(service, Constants.PREF_USER_IP, "") + "/android.asmx?op=SaveGpsLocation");
                androidHttpTransport.call("http://tempuri.org/SaveGpsLocation", envelope);
                return envelope.getResponse().toString();
            } catch (Exception e) {
                Log.e(TAG, "SaveGpsLocation: " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "SaveGpsLocation: " + result);
            service.stopForeground(true);
            service.stopSelf();
        }
    }
}
