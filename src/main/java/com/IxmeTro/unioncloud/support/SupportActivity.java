/*
 * Shows the support layout. Its buttons call openWebsite, which hands the fixed site address to
 * whichever app handles ACTION_VIEW, and toBackDashboard, which just finishes the screen.
 */
package com.IxmeTro.unioncloud.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.IxmeTro.unioncloud.R;

/**
 * Where to get help: contact your sales person, or open the website.
 */
public class SupportActivity extends Activity {

    private static final String WEBSITE = "http://www.attendance-portal.example:99";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
    }

    /**
     * Public and taking a View so that the layout's onClick attribute can call it.
     */
    public void openWebsite(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE)));
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
