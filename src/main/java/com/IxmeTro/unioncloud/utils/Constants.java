/*
 * Preference key names used with CommonMethod. Each value equals its constant's name, and changing
 * a value leaves data already saved under the old key unread.
 */
package com.IxmeTro.unioncloud.utils;

/**
 * Keys of the preferences that CommonMethod reads and writes.
 */
public class Constants {

    public static final String PREF_USER_IP = "PREF_USER_IP";
    public static final String PREF_USER_TYPE = "PREF_USER_TYPE";
    /**
     * Sent as loginname in SOAP calls; when it is empty, the notification service's polls send
     * nothing.
     */
    public static final String PREF_LOGIN_NAME = "PREF_LOGIN_NAME";
    /**
     * Sent as username or as Empcode in SOAP calls.
     */
    public static final String PREF_USER_NAME = "PREF_USER_NAME";
    public static final String PREF_PASSWORD = "PREF_PASSWORD";
    public static final String PREF_DIsplayname = "PREF_DIsplayname";
    public static final String PREF_USER_MANUAL = "PREF_USER_MANUAL";
    public static final String PREF_ACCOUNT_STATUS = "PREF_ACCOUNT_STATUS";
    public static final String PREF_COUNTRY_DATA = "PREF_COUNTRY_DATA";
    public static final String PREF_LOCK = "PREF_LOCK";
    public static final String OTHER_OPTION = "OTHER_OPTION";
    public static final String ATTENDANCE_ADDRESS = "ATTENDANCE_ADDRESS";
    public static final String MobileNo = "MobileNo";
    public static final String leaveRowIdArrary = "leaveRowIdArrary";
    // the tracker screens read and write this key directly in the default preferences
    public static final String intervalInMinutes = "intervalInMinutes";
}
