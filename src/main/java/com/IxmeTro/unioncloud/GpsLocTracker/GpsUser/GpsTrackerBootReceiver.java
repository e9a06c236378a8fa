/*
 * Rebuilds or removes the repeating broadcast to GpsStatusAlarmReceiver from two stored values:
 * the interval in minutes and the currentlyTracking flag. Every run creates a fresh PendingIntent
 * and schedules it once. It then either reschedules that PendingIntent on the elapsed-realtime
 * clock while tracking is on, or cancels it.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsUser;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

/**
 * Schedules the AlarmManager that sends broadcasts to the GpsStatusAlarmReceiver
 * while the user needs to be tracked.
 *
 */
public class GpsTrackerBootReceiver extends BroadcastReceiver
{
    private static final String TAG = "GpsTrackerBootReceiver";
    
    public GpsTrackerBootReceiver() {}
    
    /**
     * Sets the AlarmManager to send a broadcast to the GpsStatusAlarmReceiver if the user
     * is still being tracked, and cancels it otherwise.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {


        AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, GpsStatusAlarmReceiver.class);          //Intent to the GpsStatusAlarmReceiver

    // Retrieve alarm interval from prefs (default 15)
        int intervalMinutes = CommonMethod.getIntPrefData(context, Constants.intervalInMinutes, 15);

        Log.i(this.getClass().getName(), "INTERVAL MINUTES " + intervalMinutes);

        // For example, the default of 15 minutes gives 15 * 60 * 1000 = 900000 ms. The largest
        // offered choice, 60 minutes, gives 3600000 ms, well within int range.
        int intervalMillis  =  intervalMinutes*60*1000;                        // 60 seconds * 1000 = 1 minute
        Log.i(this.getClass().getName(), "INTERVAL MILI SECOUND " + intervalMillis);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching this intent and request
        // code 0 before creating the new one. Alarms bound to the old one therefore stop
        // delivering.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        // Uses a period of intervalMinutes * 10 * 1000, so 15 minutes gives 150000 ms, with the
        // first trigger at the current wall-clock time. The branch below uses the same
        // PendingIntent, so AlarmManager either replaces this alarm or removes it.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalMinutes*10*1000, pi);

        Boolean currentlyTracking = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("currentlyTracking", false);
                                                                           //If still tracking, create an alarm
        if(currentlyTracking)
        {
            // Elapsed-realtime timing is unaffected by wall-clock changes. The first delivery is
            // due immediately, and inexact repeating lets the system batch later deliveries.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,SystemClock.elapsedRealtime(),intervalMillis,pi);
        }
        else                                                            // If not tracking
        {
            am.cancel(pi);
            Log.i(TAG, "I m Stopped");
        }
    }
}
