/*
 * Receives the repeating broadcast and starts LiveTrackingService: as a foreground service on API
 * 26 and above, and as a plain started service below that. Any exception from starting the service
 * is logged and swallowed, so the broadcast still completes. An example is the platform refusing
 * the start.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsUser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.LiveTrackingService;

/**
 * Starts the LiveTrackingService whenever this receiver gets a broadcast.
 *
 * @see GpsTrackerActivity
 */
public class GpsTrackerAlarmReceiver extends WakefulBroadcastReceiver {

    private static final String TAG = "GpsTrackerAlarmReceiver";
    /**
     * Overwritten by every broadcast and used only to build the service intent.
     */
    Context mContext;


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mContext = context;
            // Android 8.0+ requires background services to be started as foreground services
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Log.i(this.getClass().getName(), "LiveTrackingService Trigger one... ");
                context.startForegroundService(new Intent(mContext, LiveTrackingService.class));

            } else {

                Log.i(this.getClass().getName(), "LiveTrackingService Trigger two... ");
                context.startService(new Intent(mContext, LiveTrackingService.class));

            }


        } catch (Exception e) {
            Log.i(this.getClass().getName(), "exceptionn trigger ....... " + e.toString());
            e.printStackTrace();
        }


    }

}
