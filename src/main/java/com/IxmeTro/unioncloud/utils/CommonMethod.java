/*
 * Static helpers with no state of their own apart from the two admin-board fields. They read and
 * write string and int preferences in the default SharedPreferences, check connectivity and read
 * an XML element's text. Writes use apply, so they are saved in the background but are seen at
 * once by later reads in the same process.
 */
package com.IxmeTro.unioncloud.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Vector;

/**
 * Preferences, the network check and the XML helper that the screens share.
 * Preferences live in the default SharedPreferences, where the tracker screens also keep theirs.
 */
public class CommonMethod {

    // alert messages the admin board has received, and how many
    public static Vector<String> vectSortedHashtable = new Vector<String>();
    /**
     * Static, so the value lasts only as long as the process and is shared by every screen.
     */
    public static int icount = 0;

    public static String getPrefsData(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefsData(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * A key must be read with the type it was written with; reading a string-valued key through
     * this throws ClassCastException.
     */
    public static int getIntPrefData(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntPrefData(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network gives null and counts as offline; being connected does not
        // prove the server can be reached.
        return info != null && info.isConnected();
    }

    /**
     * Only the first plain text child is returned. For example, <a><b/>x</a> gives x, while a null
     * element or one with no text child, such as <a></a>, gives an empty string.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {
            // the first text child of the element
            for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
            }
        }
        return "";
    }
}
