/*
 * Runs on every connectivity broadcast, whether the phone goes on or off line. onReceive only
 * constructs a SyncPunchAttendance, which decides whether there is anything to send.
 */
package com.IxmeTro.unioncloud.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the phone's connectivity change; once it is online, the punches kept offline are sent
 * (SyncPunchAttendance).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // SyncPunchAttendance sends nothing while the phone is offline
        new SyncPunchAttendance(context);
    }

    public boolean isOnline(Context context) {
        return CommonMethod.isOnline(context);
    }
}
