/*
 * Checks whether any location provider is switched on and, when none is, offers a dialog that
 * leads to the system's location settings. canGetLocation is only the check, and showSettingsAlert
 * only builds and shows the dialog, so the caller decides when to prompt, typically after
 * canGetLocation returns false.
 */
package com.IxmeTro.unioncloud.gps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Tells whether the phone can give its location (GPS or network provider on), and asks the user
 * to switch it on. It is a Context over the one it is made with.
 */
public class GPSTracker extends ContextWrapper {

    private final Context mContext;

    public GPSTracker(Context context) {
        super(context);
        this.mContext = context;
    }

    public boolean canGetLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
        // True when either provider is enabled; this reads only the switches, not whether a
        // position fix has been obtained.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void showSettingsAlert() {
        // Built on the wrapped context, which must be one that can show windows, such as an
        // activity, for the dialog to appear.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location settings; the user's choice there is not reported
                // back, so the caller has to call canGetLocation again on return.
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
