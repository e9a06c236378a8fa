/*
 * Starts GpsStatusRecieverServic each time the broadcast arrives, as a foreground service from
 * Android O on, where background service starts are restricted, and as a plain service before
 * that.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class GpsStatusAlarmReceiver extends BroadcastReceiver {
	private Context mContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				mContext.startForegroundService(new Intent(mContext, GpsStatusRecieverServic.class));
				Log.i(getClass().getName(),"Running service ... ");
			}
			else {
				mContext.startService(new Intent(mContext, GpsStatusRecieverServic.class));
				Log.i(getClass().getName(),"Running service ... ");
			}
		}catch(Exception e){
			  // A failed start is only logged, so the broadcast ends without any retry.
			  Log.i(getClass().getName(),"EXCEPTION "+e.toString());
		}
		
	}

}
