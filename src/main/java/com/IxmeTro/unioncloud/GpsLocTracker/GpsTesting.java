/*
 * Shows whether GPSTracker reports that a location can be obtained, and lets the user open the
 * system location settings. onCreate builds one GPSTracker and sets the status label from
 * canGetLocation. The button shows a toast, calls turnGPSOn, then checks the same tracker again.
 * The GoogleApiClient callback methods have empty bodies.
 */
package com.IxmeTro.unioncloud.GpsLocTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.gps.GPSTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GpsTesting extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private Button BtnnnTesting;
    private TextView TVTexting;
    private Context mContext;

    /**
     * One tracker, created in onCreate and reused for every status check.
     */
    GPSTracker gps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_testing);

        mContext = this;

        gps = new GPSTracker(mContext);
        BtnnnTesting = (Button) findViewById(R.id.btnTesting);
        TVTexting = (TextView) findViewById(R.id.tvstaaa);

        if(gps.canGetLocation()){
            TVTexting.setText("GPS is ON");
        }else {
            TVTexting.setText("GPS is OFF");
        }

        BtnnnTesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(GpsTesting.this, "CLICK", Toast.LENGTH_SHORT).show();

                // turnGPSOn only starts the settings screen and returns at once, so the check just
                // after it runs before the user can change anything there; a later click shows the
                // new state.
                turnGPSOn();

                if(gps.canGetLocation()){
                    TVTexting.setText("GPS is ON");
                }else {
                    TVTexting.setText("GPS is OFF");
                }
            }
        });
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    /**
     * Opens the system location source settings when the GPS provider is disabled, and does
     * nothing when it is already enabled.
     */
    public void turnGPSOn(){
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
    }

}
