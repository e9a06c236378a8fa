/*
 * Shows a menu screen with two buttons. The first opens UserListMap and the second opens
 * ActiveGpsEmpGrid, but only when CommonMethod.isOnline reports a connection. Otherwise a toast
 * asks the user to connect and the screen stays as it is.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.ActiveGpsEmpGrid;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

public class GpsTrackerOption extends Activity {

    private Button BtnGpsTracker1, BtnGpsTracker2;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView, which follows it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gps_tracker_option);
        mContext = GpsTrackerOption.this;
        getViewID();
    }

    /**
     * Public and takes a View, so it can serve as a click handler. Finishing returns to the screen
     * below this one in the back stack.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    /**
     * Called from onCreate after setContentView, because findViewById needs the inflated layout.
     */
    private void getViewID() {

        BtnGpsTracker1 = (Button) findViewById(R.id.btn_gps_tracker1);
        BtnGpsTracker2 = (Button) findViewById(R.id.btn_gps_tracker2);

        BtnGpsTracker1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The connection is checked on every click, not once at startup.
                if (CommonMethod.isOnline(mContext)) {
                    Intent i = new Intent(GpsTrackerOption.this, UserListMap.class);
                    // With CLEAR_TOP, if UserListMap is already in the task, the activities above
                    // it are closed instead of a new copy being stacked.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }

            }
        });
        BtnGpsTracker2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (CommonMethod.isOnline(mContext)) {
                    // Uses the same network check and flag as the first button, but opens
                    // ActiveGpsEmpGrid.
                    Intent i = new Intent(GpsTrackerOption.this, ActiveGpsEmpGrid.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Toasty.info(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
