/*
 * Menu screen with two buttons that open leave screens. btn_daily opens AdminLeaveActivity only
 * when the device is online. btn_monthly opens AdminLeaveApproved with no network check.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

import es.dmoral.toasty.Toasty;

public class LeaveManagementActivity extends Activity implements View.OnClickListener
{
    private Context mContext;
    private Button btleaveapp,btleaveapprvd;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.leave_management);
        mContext = LeaveManagementActivity.this;
        getViewID();
    }
    public void toBackDashboard(View v) {
        finish();
    }
    private void getViewID()
    {
        btleaveapp = (Button)findViewById(R.id.btn_daily);
        btleaveapprvd = (Button)findViewById(R.id.btn_monthly);
        btleaveapp.setOnClickListener(this);
        btleaveapprvd.setOnClickListener(this);
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_daily:
                // Offline, the user stays here with a warning toast.
                if (CommonMethod.isOnline(mContext))
                {
                    Intent intent = new Intent(mContext, AdminLeaveActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing AdminLeaveActivity
                    // in the task and close any activities above it, instead of stacking a second
                    // copy.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_monthly:
                // Unlike the other button, this opens without checking the network.
                Intent intent = new Intent(mContext, AdminLeaveApproved.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
