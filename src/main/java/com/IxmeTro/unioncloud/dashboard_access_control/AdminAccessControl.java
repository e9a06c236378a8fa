/*
 * Admin landing screen for access control. It shows three buttons labelled with user counts and
 * sends taps to the related screens. onCreate puts a count of zero on each label and, when the
 * device is online, starts UserCountGetTask. That task fetches the counts through the
 * TimeZone_UserCountLists SOAP operation on a worker thread. Its onPostExecute rewrites the three
 * labels from the first three properties of the reply, or shows an error toast if the call failed.
 * The other public methods each open one screen or, for the report, only show a notice.
 */
package com.IxmeTro.unioncloud.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.SelectDataAccessReportActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminAccessControl extends Activity {
    /**
     * Their labels hold the counts, so onPostExecute needs all three assigned.
     */
    Button userValidity,activeUserList,blockList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.admin_access_control);
        if (CommonMethod.isOnline(this)) {
            // The task starts before the buttons are looked up. This is still fine because
            // onPostExecute is posted to the main thread and cannot run until onCreate has
            // returned.
            new UserCountGetTask().execute();
        } else {
            Toasty.warning(AdminAccessControl.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();

        }
        userValidity=findViewById(R.id.userValidity);
        activeUserList=findViewById(R.id.activeUserList);
        blockList=findViewById(R.id.blockList);
        // Placeholder counts. They stay at zero when offline or when the request fails.
        userValidity.setText(getString(R.string.user_list_330)+"(0)");
        activeUserList.setText(getString(R.string.active_users_220)+"(0)");
        blockList.setText(getString(R.string.block_users_list)+"(0)");

    }

    /**
     * Finishes this activity, returning to whichever screen started it.
     */
    public void toBackAdminDashboard(View view) {
        finish();
    }

    public void toUploadTimezone(View view) {
        startActivity(new Intent(this, UploadTimezone.class));
    }

    public void toUserValidity(View view){
        startActivity(new Intent(this,UserValidity.class));
    }
    /**
     * The access report is not opened from here. The tap only shows a notice that the option is
     * disabled.
     */
    public void toReport(View view) {
        Toasty.info(this, getString(R.string.currently_this_option_is_disabled), Toast.LENGTH_SHORT).show();
    }

    public void toOpenGateActivity(View view) {
        startActivity(new Intent(this, OpenGateConnectDevice.class));
    }

    public void toActiveUsers(View view) {

        startActivity(new Intent(this, ActiveUsersList.class));
    }

    public void toBlockUsers(View view) {

        startActivity(new Intent(this, BlockedUsers.class));
    }

    public void goToAccessReport(View view) {
        startActivity(new Intent(this, SelectDataAccessReportActivity.class));
    }




    /**
     * Unlike the list screens, this task returns the parsed SoapObject itself, because the counts
     * are read by position rather than parsed from XML text.
     */
    private class UserCountGetTask extends AsyncTask<String, String, SoapObject> {
        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The operation name is appended as an op query parameter to the address built from
            // the stored server preference.
            url = "http://" + CommonMethod.getPrefsData(AdminAccessControl.this, Constants.PREF_USER_IP, "") + "/android.asmx" + "?op=TimeZone_UserCountLists";
            pDialog = new ProgressDialog(AdminAccessControl.this, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            String SOAP_ACTION = "http://tempuri.org/TimeZone_UserCountLists";
            String METHOD_NAME = "TimeZone_UserCountLists";
            String NAMESPACE = "http://tempuri.org/";
            try {

                String loginName = CommonMethod.getPrefsData(AdminAccessControl.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(AdminAccessControl.this, Constants.PREF_USER_NAME, "");

                // Same two string parameters as the list requests: loginname and username from
                // stored preferences.
                SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginName);
                propertyInfo.setType(String.class);
                Request.addProperty(propertyInfo);


                PropertyInfo propertyInfo1 = new PropertyInfo();
                propertyInfo1.setName("username");
                propertyInfo1.setValue(userName);
                propertyInfo1.setType(String.class);
                Request.addProperty(propertyInfo1);

                SoapSerializationEnvelope SOAPenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                SOAPenvelope.dotNet = true;
                SOAPenvelope.setOutputSoapObject(Request);
                HttpTransportSE ht = new HttpTransportSE(url);
                ht.debug = true;
                ht.call(SOAP_ACTION, SOAPenvelope);
                // The cast assumes the reply body is a complex object. A plain value would throw
                // here and land in the catch, producing null.
                return (SoapObject) SOAPenvelope.getResponse();
            } catch (Exception ex) {
                // Logs the URL that was attempted, which is useful when the stored server address
                // is wrong.
                Log.i("urrrrrrrrrrrrrrl", String.valueOf(url));
                Log.i("apiresult", String.valueOf(ex));
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // Properties are read by position: 0 is the validity count, 1 is the active count
                // and 2 is the block count. For example, a reply with 12, 9 and 3 makes the first
                // label end in "(12)".
                String validCount = result.getProperty(0).toString();
                String activeCount = result.getProperty(1).toString();
                String blockCount = result.getProperty(2).toString();

                userValidity.setText(getString(R.string.user_list_330)+"("+validCount+")");
                activeUserList.setText(getString(R.string.active_users_220)+"("+activeCount+")");
                blockList.setText(getString(R.string.block_users_list)+" ("+blockCount+")");
            }else{
                Toasty.error(AdminAccessControl.this,getString(R.string.error_try_again_later),Toast.LENGTH_SHORT).show();
            }

            Log.i("apiresult", String.valueOf(result));

            // The dialog is dismissed only after the labels or the error toast have been handled.
            pDialog.cancel();

        }
    }
}
