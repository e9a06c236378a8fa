package com.IxmeTro.unioncloud.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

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

    public void openWebsite(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE)));
        } catch (ActivityNotFoundException e) {
            Toasty.error(this, "No browser found to open " + WEBSITE, Toast.LENGTH_SHORT).show();
        }
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
