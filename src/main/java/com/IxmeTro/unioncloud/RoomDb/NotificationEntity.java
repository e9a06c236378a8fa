package com.IxmeTro.unioncloud.RoomDb;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A push notification kept on the phone; imageBase is a Base64 picture, or "" for none.
 */
@Entity
public class NotificationEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;
    private String user_id;
    private String title;
    private String message;
    private String imageBase;

    public NotificationEntity(String user_id, String title, String message, String imageBase) {
        this.user_id = user_id;
        this.title = title;
        this.message = message;
        this.imageBase = imageBase;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageBase() {
        return imageBase;
    }
}
