/*
 * Lists the notifications kept in the Room database named push_notifications. The RecyclerView
 * gets its layout manager once, in onCreate. onResume reads every stored entry again, builds a new
 * PushNotificationAdapter and toggles the empty message. As a result, the list is current each
 * time the screen comes back to the front.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.app.Activity;
import android.arch.persistence.room.Room;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RoomDb.AppDB;
import com.IxmeTro.unioncloud.RoomDb.NotificationEntity;
import com.IxmeTro.unioncloud.adapter.PushNotificationAdapter;

import java.util.List;

/**
 * The notifications stored on the phone by PushNotificaitonService, opened from the bell of
 * either board.
 */
public class PushNotificationActivity extends Activity {

    private RecyclerView rvNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification);
        rvNotification = (RecyclerView) findViewById(R.id.rv_notification);
        rvNotification.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on the UI thread, which Room refuses unless allowMainThreadQueries is
        // set; the database is closed right after the read because the entities are already in
        // memory.
        AppDB appDB = Room.databaseBuilder(this, AppDB.class, "push_notifications").allowMainThreadQueries().build();
        List<NotificationEntity> notifications = appDB.notificationDao().getNotifiations();
        appDB.close();
        rvNotification.setAdapter(new PushNotificationAdapter(notifications, this));
        findViewById(R.id.tv_empty).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void toBackDashboard(View view) {
        finish();
    }
}
