/*
 * Shows the alert messages held in CommonMethod.vectSortedHashtable as plain one-line rows, read
 * when the screen is created.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;

/**
 * The attendance alert messages that the admin board has received while open
 * (CommonMethod.vectSortedHashtable), from its menu or from the alert in the status bar.
 */
public class NotisficationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notisfication);
        ListView lvNotification = (ListView) findViewById(R.id.lv_notification);
        // tv_empty is shown in place of the list whenever the adapter has no rows, so an empty
        // collection still gives visible feedback.
        lvNotification.setEmptyView(findViewById(R.id.tv_empty));
        lvNotification.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CommonMethod.vectSortedHashtable));
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
