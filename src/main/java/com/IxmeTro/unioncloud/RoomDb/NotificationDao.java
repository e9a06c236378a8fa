package com.IxmeTro.unioncloud.RoomDb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface NotificationDao {

    @Query("SELECT * FROM NotificationEntity")
    List<NotificationEntity> getNotifiations();

    @Insert
    void insert(NotificationEntity notification);

    @Query("DELETE FROM NotificationEntity")
    void clearPushNotificaiton();
}
