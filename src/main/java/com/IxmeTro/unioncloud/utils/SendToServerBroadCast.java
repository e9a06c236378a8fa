/*
 * goAsync keeps the broadcast alive while a plain thread makes the blocking SOAP call, because
 * network I/O is not allowed on the main thread where onReceive runs. The finally block always
 * finishes the pending result. Only a reply of exactly "0" changes anything; any other reply, or a
 * failure, leaves tracking as it is until the next alarm.
 */
package com.IxmeTro.unioncloud.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The tracker's second alarm: asks the server (EmpActiveGpsStatus) whether this employee's tracker
 * is still on, and once it is off stops the tracking and status alarms and clears currentlyTracking,
 * as the user board's logout does, so that a restart of the phone doesn't start the tracker again.
 */
public class SendToServerBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Has to be called within onReceive itself, and the system still limits how long the
        // pending result may stay open.
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SoapObject request = new SoapObject("http://tempuri.org/", "EmpActiveGpsStatus");
                    request.addProperty("loginname", CommonMethod.getPrefsData(context, Constants.PREF_LOGIN_NAME, ""));
                    request.addProperty("Empcode", CommonMethod.getPrefsData(context, Constants.PREF_USER_NAME, ""));
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    new HttpTransportSE("http://" + CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "")
                            + "/android.asmx?op=EmpActiveGpsStatus").call("http://tempuri.org/EmpActiveGpsStatus", envelope);
                    if ("0".equals(envelope.getResponse().toString())) {
                        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // Cancelling works only if each PendingIntent matches the one the alarm
                        // was set with: the same request code 0 and an intent for the same target
                        // class. Extras are not compared.
                        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, GpsTrackerAlarmReceiver.class), 0));
                        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, SendToServerBroadCast.class), 0));
                        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, GpsStatusAlarmReceiver.class), 0));
                        // Written with apply, so it is saved in the background and visible at once
                        // to later reads in this process.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("currentlyTracking", false).apply();
                    }
                } catch (Exception e) {
                    Log.e("SendToServerBroadCast", e.toString());
                } finally {
                    // Runs on success, on failure and on the "0" path alike, so the broadcast is
                    // never left pending.
                    result.finish();
                }
            }
        }).start();
    }
}
