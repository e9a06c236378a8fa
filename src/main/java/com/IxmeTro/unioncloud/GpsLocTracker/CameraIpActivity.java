/*
 * Activity that only shows the activity_camera_ip layout and has no state or behaviour of its own.
 */
package com.IxmeTro.unioncloud.GpsLocTracker;

import android.app.Activity;
import android.os.Bundle;

import com.IxmeTro.unioncloud.R;

public class CameraIpActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_ip);
    }
}
