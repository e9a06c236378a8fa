/*
 * Opens the local SQLite file through SQLiteOpenHelper, which calls onCreate the first time the
 * file is opened and onUpgrade when DATABASE_VERSION rises. saveAttendanceInLocal is the only
 * writer here: on each call it opens the database, inserts one row and closes it again.
 */
package com.IxmeTro.unioncloud.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's own database: punches marked while offline wait in local_attendance until
 * SyncPunchAttendance sends them. Its columns are in the order SyncPunchAttendance reads them.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "unioncloud_local";
    /**
     * Raising this number runs onUpgrade, which drops local_attendance together with any punches
     * not yet sent.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns id; AUTOINCREMENT never reuses an id, so a higher id always means a later
        // insert.
        db.execSQL("CREATE TABLE local_attendance (id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT, login TEXT,"
                + " user TEXT, date TEXT, imei TEXT, status TEXT, lat TEXT, lng TEXT, address TEXT, image TEXT,"
                + " remark TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS local_attendance");
        onCreate(db);
    }

    // Keeps one punch: the server's host, Corporate ID, employee code, time (MM/dd/yyyy HH:mm),
    // status, IMEI, place, address, photo (Base64) and remark.
    public void saveAttendanceInLocal(String domain, String login, String user, String date, String status, String imei,
                                      String lat, String lng, String address, String image, String remark) {
        ContentValues values = new ContentValues();
        // Values are matched to columns by name, so the parameters (date, status, imei) can come
        // in an order different from the table's columns (date, imei, status).
        values.put("domain", domain);
        values.put("login", login);
        values.put("user", user);
        values.put("date", date);
        values.put("status", status);
        values.put("imei", imei);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("address", address);
        values.put("image", image);
        values.put("remark", remark);
        SQLiteDatabase db = getWritableDatabase();
        // insert reports a failure by returning -1 rather than by throwing.
        db.insert("local_attendance", null, values);
        // Because the database is closed after every save, each call opens it again through
        // getWritableDatabase.
        db.close();
    }
}
