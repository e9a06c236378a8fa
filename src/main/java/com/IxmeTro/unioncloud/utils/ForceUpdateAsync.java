/*
 * Makes the GetAppVersion SOAP call on a background thread and compares the reply, as text, with
 * the version given at construction. Any failure becomes null, which onPostExecute treats like an
 * up-to-date app, so a network error never stops the user. The dialog is shown on the main thread,
 * and only while the activity is still open. The caller starts the check with execute and needs to
 * pass no parameters.
 */
package com.IxmeTro.unioncloud.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Asks the server for the app's current version and, when it differs from the installed one,
 * asks the user to update from the store.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

    private final String currentVersion;
    private final Activity activity;

    public ForceUpdateAsync(String currentVersion, Activity activity) {
        this.currentVersion = currentVersion;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            SoapObject request = new SoapObject("http://tempuri.org/", "GetAppVersion");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            new HttpTransportSE("http://" + CommonMethod.getPrefsData(activity, Constants.PREF_USER_IP, "")
                    + "/android.asmx?op=GetAppVersion").call("http://tempuri.org/GetAppVersion", envelope);
            // The reply is expected to be a single primitive; any other shape throws
            // ClassCastException, which is caught below as a failed check.
            return ((SoapPrimitive) envelope.getResponse()).toString();
        } catch (Exception e) {
            Log.i(getClass().getName(), "version check failed " + e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(final String latestVersion) {
        super.onPostExecute(latestVersion);
        // The comparison is exact on strings: "1.2" against "1.2.0" counts as different and
        // prompts, and so does a server version older than the installed one.
        if (latestVersion == null || latestVersion.equals(currentVersion) || activity.isFinishing()) {
            return;
        }
        // Not cancellable, so only Update or Later closes it; Later has no listener and simply
        // dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A new version " + latestVersion + " of the app is available. Please update.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this package's store page through the market: scheme, so the
                        // update itself happens in the store app.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
