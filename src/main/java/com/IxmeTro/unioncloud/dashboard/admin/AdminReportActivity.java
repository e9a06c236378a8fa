/*
 * Shows the admin reports menu and opens one of four report screens (daily, monthly, GPS or
 * salary) when its button is tapped. getViewID binds every button to this activity as their single
 * click listener. onClick checks connectivity before each launch and shows a warning toast instead
 * of opening anything when offline. Back and the toBackDashboard handler both just finish this
 * screen.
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

public class AdminReportActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private Button btnDaily, btnMonthly, btnGPS, btnsalary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report);
        mContext = AdminReportActivity.this;

        getViewID();
    }

    /**
     * Public with a single View parameter so it can act as a click handler; it closes the screen
     * and returns to whatever started it.
     */
    public void toBackDashboard(View view) {
        finish();
    }

    private void getViewID() {
        btnDaily = (Button) findViewById(R.id.btn_daily);
        btnMonthly = (Button) findViewById(R.id.btn_monthly);
        btnGPS = (Button) findViewById(R.id.btn_gps_report);
        btnsalary = (Button) findViewById(R.id.btn_salary_report);

        btnDaily.setOnClickListener(this);
        btnMonthly.setOnClickListener(this);
        btnGPS.setOnClickListener(this);
        btnsalary.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each case opens its report only when CommonMethod.isOnline reports a connection; the report
     * is started on top of this screen, so leaving it returns to this menu.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_daily:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent = new Intent(AdminReportActivity.this, DailyReportActivity.class);
                    startActivity(intent);
                } else {
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_monthly:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent1 = new Intent(AdminReportActivity.this, MonthlyReportActivity.class);
                    startActivity(intent1);
                } else {
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_gps_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent2 = new Intent(AdminReportActivity.this, GpsReportActivity.class);
                    startActivity(intent2);
                } else {
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.btn_salary_report:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent3 = new Intent(AdminReportActivity.this, SalaryReportActivity.class);
                    startActivity(intent3);
                } else {
                    // The salary case shows a long toast where the other cases show a short one.
                    Toasty.warning(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
