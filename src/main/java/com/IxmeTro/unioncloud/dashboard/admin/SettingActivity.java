/*
 * Edits the mobile number kept in preferences under Constants.MobileNo. onCreate fills the field
 * with the stored value, or an empty string if none is stored. saveSetting writes the trimmed text
 * back and then closes the screen.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

/**
 * The admin's settings: the mobile number (Constants.MobileNo) for which the admin board asks
 * the server for attendance alert messages.
 */
public class SettingActivity extends Activity {

    private EditText etMobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        etMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        etMobileNo.setText(CommonMethod.getPrefsData(this, Constants.MobileNo, ""));
    }

    public void saveSetting(View view) {
        String mobileNo = etMobileNo.getText().toString().trim();
        // the admin board asks for alerts only for a number of ten characters or more
        if (mobileNo.length() < 10) {
            Toasty.error(this, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        CommonMethod.setPrefsData(this, Constants.MobileNo, mobileNo);
        Toasty.success(this, "Mobile number saved", Toast.LENGTH_SHORT).show();
        // The screen closes only after a save; a rejected number leaves it open so it can be
        // corrected.
        finish();
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
