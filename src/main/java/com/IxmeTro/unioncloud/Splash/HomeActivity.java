/*
 * Shows a full-screen landing screen with two buttons that send the user on to registration or to
 * support. onCreate sets the window flags, loads the layout and then calls getViewIds, which looks
 * the buttons up and makes the activity their click listener. onClick tells the two buttons apart
 * by view id.
 */
package com.IxmeTro.unioncloud.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.support.SupportActivity;

public class HomeActivity extends Activity implements View.OnClickListener {

    private Button btnGetStarted, btnSupport;
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// this will hide the title bar of this activity
        // requestWindowFeature has to run before setContentView, because a window refuses feature
        // requests once its content is set.
        setContentView(R.layout.activity_home);


        mContext = HomeActivity.this;
        getViewIds();
    }

    //This method is used to get all the views Ids from layout.
    private void getViewIds() {
        // These lookups work only after setContentView in onCreate; before it findViewById returns
        // null and the listener calls below would throw.
        btnGetStarted = (Button) findViewById(R.id.btn_get_started);
        btnSupport = (Button) findViewById(R.id.btn_support);

        btnGetStarted.setOnClickListener(this);
        btnSupport.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_get_started:
                Intent intent = new Intent(mContext, RegistrationActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if registration is already in the task, the
                // activities above it are closed and it comes forward instead of being stacked
                // again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_support:
                Intent intentSupport = new Intent(mContext, SupportActivity.class);
                intentSupport.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSupport);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
