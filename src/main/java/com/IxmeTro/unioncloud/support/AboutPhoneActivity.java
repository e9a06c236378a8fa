/*
 * Fills three labels when the screen is created: maker and model and the Android version come
 * straight from Build, while the IMEI is shown only once READ_PHONE_STATE is granted. If the
 * permission is missing it is requested, and onRequestPermissionsResult then shows either the IMEI
 * or a denial text, which is why tvImei is set before the request.
 */
package com.IxmeTro.unioncloud.support;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

/**
 * This phone's details: maker and model, Android version and the IMEI by which the server knows
 * the phone.
 */
public class AboutPhoneActivity extends Activity {

    /**
     * Request code for the permission prompt; the result handler does not check it because this
     * screen makes no other request.
     */
    private static final int REQUEST_PHONE_STATE = 11;
    private TextView tvImei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_phone);
        ((TextView) findViewById(R.id.tv_phone_model)).setText(Build.MANUFACTURER + " " + Build.MODEL);
        ((TextView) findViewById(R.id.tv_android_version)).setText("Android " + Build.VERSION.RELEASE);
        tvImei = (TextView) findViewById(R.id.tv_imei);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            showImei();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the prompt was interrupted, and it is treated the same as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showImei();
        } else {
            tvImei.setText("IMEI = permission denied");
        }
    }

    private void showImei() {
        // getDeviceId needs READ_PHONE_STATE, which is why this runs only from the paths where it
        // is granted.
        tvImei.setText("IMEI = " + ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId());
    }

    /**
     * Called by the layout's back button; finishing returns to the screen underneath.
     */
    public void toBackDashboard(View view) {
        finish();
    }
}
