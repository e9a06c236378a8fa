package com.IxmeTro.unioncloud.RoomDb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/**
 * The phone's store of push notifications ("push_notifications").
 */
@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDB extends RoomDatabase {

    public abstract NotificationDao notificationDao();
}
