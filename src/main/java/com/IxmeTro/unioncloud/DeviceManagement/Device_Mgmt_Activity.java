package com.IxmeTro.unioncloud.DeviceManagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.IxmeTro.unioncloud.R;

/**
 * The controls of one connected machine (extra MachineSrNo): download its attendance log, or
 * open its gate.
 */
public class Device_Mgmt_Activity extends Activity {

    private String MacSrno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_mgmt);
        MacSrno = getIntent().getStringExtra("MachineSrNo");
        ((TextView) findViewById(R.id.tv_machine_sr_no)).setText(MacSrno);
    }

    public void downloadData(View view) {
        startActivity(new Intent(this, DownloadAttendanceActivity.class).putExtra("MachineSrNo", MacSrno));
    }

    public void openGate(View view) {
        startActivity(new Intent(this, AccessControlActivity.class).putExtra("MachineSrNo", MacSrno));
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
