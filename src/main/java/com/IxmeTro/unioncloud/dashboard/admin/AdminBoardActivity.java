/*
 * Runs the admin dashboard screen. It shows today's present, absent, employee and late counts,
 * fetched with SOAP calls to a host read from preferences. Tile taps open other screens, and while
 * the screen is in the foreground it polls a notification service once a second and posts system
 * notifications. onCreate binds the views, then checkAccountStatus either shows a blocking expiry
 * dialog or starts the count request and the poll Handler. It also sends the stored device
 * registration id to the server and starts a version check. The background tasks share the URL,
 * results and response fields, and a Room database feeds the notification badge.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.persistence.room.Room;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.DeviceManagement.DataManagementOption;
import com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.RoomDb.AppDB;
import com.IxmeTro.unioncloud.dashboard.AddFingerprintPage;
import com.IxmeTro.unioncloud.dashboard.admin.AddEmp.EmployeesListActivity;
import com.IxmeTro.unioncloud.dashboard.user.Change_passwordActivity;
import com.IxmeTro.unioncloud.dashboard_access_control.AdminAccessControl;
import com.IxmeTro.unioncloud.masters.MasterActivity;
import com.IxmeTro.unioncloud.support.SupportActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.IxmeTro.unioncloud.utils.ForceUpdateAsync;

import es.dmoral.toasty.Toasty;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AdminBoardActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final java.lang.String TAG = "AdminBoardActivity";
    /**
     * NAMESPACE, SOAP_ACTION and the method name below together address the AttendanceCount
     * operation; the action is the namespace followed by the method name.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
    private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";
    /**
     * Endpoint for AttendanceCount. It stays empty until checkInternet builds it from the stored
     * host, and AttendanceCount is only launched from checkInternet, so it is always set before
     * the request runs.
     */
    public String URL = "";
    public static int k = 10;
    /**
     * Overwritten by each dated tile in onClick; month comes from Calendar.MONTH, which is
     * zero-based, so the date strings add one to it.
     */
    int day, month, year;
    /**
     * Shared string result: AttendanceCount and SendRegistrationToken both write it in
     * doInBackground and return it, so a failed call returns whatever the last successful one
     * stored.
     */
    private String results;
    private TextView tvEmployee, tvPrasent, tvAbsent, tvLate;
    private ImageView setting;
    private Context mContext;
    /**
     * Set by AttendanceCount.doInBackground and set to null on any exception; onPostExecute reads
     * it to choose between filling the four counters and showing an error toast.
     */
    private SoapObject response;
    LinearLayout llMaster, llData, llReport, llLeave, llAttendence, llLogout, llGpsTracker;
    /**
     * Obtained only in setting() on API 23 and above, to decide whether the fingerprint menu entry
     * stays visible.
     */
    private FingerprintManager fingerprintManager;

    /**
     * Its spinner is cleared by the offline branch of checkInternet and at the end of
     * AttendanceCount.onPostExecute, whichever path runs.
     */
    SwipeRefreshLayout swipeLayout;


    ImageView pushNotificationButton;
    /**
     * Badge text for stored push notifications. It is static and reassigned in getViewID, so it
     * holds the view of the most recently created instance.
     */
    public static TextView notiCount;
    private static final String METHOD_NAME_REGISTRATION = "RegisterAdminforNotification";
    /**
     * Action for the registration call, built as the namespace plus METHOD_NAME_REGISTRATION.
     */
    String SOAP_ACTION_REGISTRATION = "http://tempuri.org/" + METHOD_NAME_REGISTRATION;

    /**
     * Registered for the "update_count" action in onResume and unregistered in onPause, so
     * broadcast updates only reach the badge while this screen is in the foreground; the "count"
     * extra is shown exactly as sent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            String count = intent.getStringExtra("count");
            Log.e(TAG, "onReceive: " + count);

            notiCount.setText(count);

            // Title and message extras are read but only the message is logged; the badge is the
            // only view this receiver changes.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            Log.e(TAG, "onReceive: " + message);
        }
    };


    /**
     * Builds the screen and starts all network work; the order of the calls below matters because
     * later steps read views and fields set by earlier ones.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flag and no-title feature are applied before setContentView, since
        // requestWindowFeature throws once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_layout);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);

        // mContext must be set before getViewID, which passes it to the Room builder and the
        // preference lookups.
        mContext = this;

        getViewID();

        // Runs after getViewID because the count request it may start writes into the counter
        // TextViews bound there.
        checkAccountStatus();

        // Loads regId into the field before SendRegistrationToken starts, since that task sends
        // the field's value as the device token.
        displayFirebaseRegId();
        new SendRegistrationToken().execute();
        forceUpdate();


        // Shows a long toast with the "message" extra whenever an intent with action
        // "pushNotification" reaches it; other actions are ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {


                if (intent.getAction().equals("pushNotification")) {
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }


            }
        };

    }

    //To check the version of the application.
    public void forceUpdate() {
        // Reads this package's versionName and hands it, with this activity, to ForceUpdateAsync,
        // which runs the comparison in the background.
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, this).execute();
    }

    /**
     * Binds views, opens the notification database, fills the badge and user name, sets the
     * manual-attendance tile's visibility and attaches this activity as the click listener for
     * every tile.
     */
    private void getViewID() {
        llMaster = (LinearLayout) findViewById(R.id.fl_master);
        llData = (LinearLayout) findViewById(R.id.fl_data_mangmt);
        llReport = (LinearLayout) findViewById(R.id.fl_report);
        llLeave = (LinearLayout) findViewById(R.id.fl_leave);
        llAttendence = (LinearLayout) findViewById(R.id.fl_punch);
        llLogout = (LinearLayout) findViewById(R.id.fl_logout);
        llGpsTracker = (LinearLayout) findViewById(R.id.ll_gps_tracker);

        tvEmployee = (TextView) findViewById(R.id.tv_employee_count);
        tvPrasent = (TextView) findViewById(R.id.tv_prasent);
        tvAbsent = (TextView) findViewById(R.id.tv_absent);
        tvLate = (TextView) findViewById(R.id.tv_late);

        pushNotificationButton = (ImageView) findViewById(R.id.pushNotificationButton);
        notiCount = (TextView) findViewById(R.id.notification_badge);




        try{
            // Room database named "push_notifications"; allowMainThreadQueries lets the DAO calls
            // here, in onResume and on logout run on the UI thread. If building or querying
            // throws, the exception is only printed, so appDB may stay null and the badge keeps
            // its layout text.
            appDB = Room.databaseBuilder(mContext, AppDB.class, "push_notifications").allowMainThreadQueries().build();


            List notifications = appDB.notificationDao().getNotifiations();
            Log.e(TAG, "getViewID: " + notifications.size());
            // Badge shows the size of the list returned by getNotifiations, e.g. three stored rows
            // give "3".
            notiCount.setText(notifications.size() + "");

        }catch (Exception e ){
            e.printStackTrace();
        }







        RelativeLayout llemp = (RelativeLayout) findViewById(R.id.ll_employee);
        RelativeLayout llPre = (RelativeLayout) findViewById(R.id.ll_present);
        RelativeLayout llAbs = (RelativeLayout) findViewById(R.id.ll_absent);
        RelativeLayout llLa = (RelativeLayout) findViewById(R.id.ll_Late);

        LinearLayout llAccessControl = (LinearLayout) findViewById(R.id.ll_access_control);
        llAccessControl.setOnClickListener(this);

        setting = (ImageView) findViewById(R.id.iv_profile);
        TextView tvname = (TextView) findViewById(R.id.tv_username);
        String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
        // Shows the stored user name; the "Admin" label is used only when the lookup yields null.
        if (username != null) {
            tvname.setText(username);

        } else {
            tvname.setText("Admin");
        }

        // The manual punch tile is hidden only when PREF_USER_MANUAL equals "0" ignoring case; any
        // other value, including an empty one, keeps it visible.
        if (CommonMethod.getPrefsData(mContext, Constants.PREF_USER_MANUAL, "").equalsIgnoreCase("0")) {
            llAttendence.setVisibility(View.GONE);
        } else {
            llAttendence.setVisibility(View.VISIBLE);
        }

        tvname.setAllCaps(true);


        // Every tile shares this activity as its listener, and onClick tells them apart by view
        // id.
        llMaster.setOnClickListener(this);
        llData.setOnClickListener(this);
        llReport.setOnClickListener(this);
        llLeave.setOnClickListener(this);
        llAttendence.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        llemp.setOnClickListener(this);
        llPre.setOnClickListener(this);
        llAbs.setOnClickListener(this);
        llLa.setOnClickListener(this);
        setting.setOnClickListener(this);
        llGpsTracker.setOnClickListener(this);
        pushNotificationButton.setOnClickListener(this);


    }

    /**
     * Notification database opened in getViewID and used for badge counts and for clearing on
     * logout; null if the build threw.
     */
    AppDB appDB;

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {

        // Dispatch on the tapped view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.fl_master:

                Intent master = new Intent(this, MasterActivity.class);
                startActivity(master);

                break;
            case R.id.fl_data_mangmt:
                // Data management and manual punch need a connection: when CommonMethod.isOnline
                // reports none, a warning toast is shown and no screen opens.
                if (CommonMethod.isOnline(mContext)) {
                    Intent intent = new Intent(this, DataManagementOption.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task
                    // and finishes the activities above it, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toasty.warning(mContext, "No network connection. " +
                            "Please connect with internet", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.fl_leave:
                Intent leave = new Intent(this, LeaveManagementActivity.class);
                leave.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(leave);
                break;
            // Logout blanks eight preference keys, including credentials and the server host,
            // deletes stored push notifications, opens RegistrationActivity with extra "value" =
            // "1" and finishes this screen.
            case R.id.fl_logout:
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, "");
                CommonMethod.setPrefsData(mContext, Constants.OTHER_OPTION, "");
                appDB.notificationDao().clearPushNotificaiton();
                Intent login = new Intent(mContext, RegistrationActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                login.putExtra("value", "1");
                startActivity(login);
                finish();
                break;
            case R.id.fl_punch:
                if (CommonMethod.isOnline(mContext)) {
                    Intent punch = new Intent(this, AdminPunchAttendenceActivity.class);
                    punch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(punch);
                } else {
                    Toasty.warning(mContext, "No network connection. " +
                            "Please connect with internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.fl_report:
                Intent report = new Intent(this, AdminReportActivity.class);
                report.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(report);
                break;
            case R.id.ll_employee:
                // Today's date is built as day/month/year without zero padding, e.g. DAY_OF_MONTH
                // 5 and MONTH 2 give "5/3/" followed by the year.
                final GregorianCalendar calendarX = new GregorianCalendar();
                day = calendarX.get(Calendar.DAY_OF_MONTH);
                month = calendarX.get(Calendar.MONTH);
                year = calendarX.get(Calendar.YEAR);

                String strDate = day + "/" + (month + 1) + "/" + year;
                Intent all = new Intent(this, EmployeesListActivity.class);
                // The date goes into preferences under "date_Daily" rather than into the intent
                // extras.
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate);
                startActivity(all);
                break;
            case R.id.ll_present:
                final GregorianCalendar calendarY = new GregorianCalendar();
                day = calendarY.get(Calendar.DAY_OF_MONTH);
                month = calendarY.get(Calendar.MONTH);
                year = calendarY.get(Calendar.YEAR);

                String strDate1 = day + "/" + (month + 1) + "/" + year;
                Intent prasent = new Intent(this, DailyAttendenceActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate1);
                // Present and absent open the same screen and differ only by the "value" extra:
                // "0" from the present tile, "1" from the absent tile.
                prasent.putExtra("value", "0");
                startActivity(prasent);
                break;
            case R.id.ll_absent:
                final GregorianCalendar calendarZ = new GregorianCalendar();
                day = calendarZ.get(Calendar.DAY_OF_MONTH);
                month = calendarZ.get(Calendar.MONTH);
                year = calendarZ.get(Calendar.YEAR);

                String strDate2 = day + "/" + (month + 1) + "/" + year;
                Intent absent = new Intent(this, DailyAttendenceActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate2);
                absent.putExtra("value", "1");
                startActivity(absent);
                break;
            case R.id.ll_Late:
                final GregorianCalendar calendarW = new GregorianCalendar();
                day = calendarW.get(Calendar.DAY_OF_MONTH);
                month = calendarW.get(Calendar.MONTH);
                year = calendarW.get(Calendar.YEAR);

                String strDate3 = day + "/" + (month + 1) + "/" + year;
                Intent lateArrival = new Intent(this, LateArrivalDailyAttendenceActivity.class);
                // The late tile passes the date both as the "date3" extra and under "date_Daily",
                // and sends "value" = "3".
                lateArrival.putExtra("date3", strDate3);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", strDate3);
                lateArrival.putExtra("value", "3");
                startActivity(lateArrival);
                break;
            case R.id.iv_profile:
                // The profile icon opens the settings popup anchored on itself.
                setting();

                break;

            case R.id.ll_gps_tracker:

                Intent intentGps = new Intent(mContext, GpsTrackerOption.class);
                intentGps.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentGps);

                break;

            case R.id.ll_access_control:

                Intent intentAccess = new Intent(this, AdminAccessControl.class);
                startActivity(intentAccess);

                break;


            case R.id.pushNotificationButton:
                Intent intent = new Intent(this, PushNotificationActivity.class);
                startActivity(intent);

                break;
        }
    }

    private void openNavigation() {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=20.344,34.34&daddr=20.5666,45.345"));

        startActivity(intent);
    }

    /**
     * Asks for confirmation before leaving; "no" only dismisses the dialog, while "yes" calls
     * finishAffinity, which finishes this activity and those below it in the task that share its
     * affinity.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        finishAffinity();
                    }
                }).create().show();
    }


    /**
     * A stored status of "1" shows the expiry dialog and starts nothing else; any other value
     * fetches the counts and starts the one-second notification poll.
     */
    private void checkAccountStatus() {

        String status = CommonMethod.getPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
        if (status.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Realtime Account Expired !");
            // The dialog cannot be cancelled, so the user must pick one of the two buttons. Both
            // clear the same six credential keys before leaving.
            builder.setMessage("Realtime account subscription expired ! For more details contact your sales person or visit website")
                    .setCancelable(false)
                    .setPositiveButton("Go to website", 
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");


                                    // Opens the portal page in a browser, then kills this app's
                                    // process, so finish() after it only runs if the kill has not
                                    // taken effect yet.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setData(Uri.parse("http://www.attendance-portal.example:99"));
                                    startActivity(intent);

                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    finish();

                                }
                            })
                    .setNegativeButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, "");

                                    // Starts the registration screen and then kills the process,
                                    // the same way the website button does.
                                    Intent intent = new Intent(mContext, RegistrationActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    finish();

                                }
                            });
            builder.setIcon(R.drawable.icon_36);
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Fetches the counts first, then schedules the poll on a Handler tied to the main
            // thread's Looper.
            checkInternet();
            handler = new Handler();
            final int delay = 1000; //milliseconds
            // The Runnable is kept in notificationPoll so that onPause and onResume can remove and
            // repost the same instance. Each run reads the stored mobile number, may start a
            // NotificationTask, and reposts itself 1000 ms later, giving about one request per
            // second while it stays queued.
            handler.postDelayed(notificationPoll = new Runnable() {
                @SuppressLint("LongLogTag")
                public void run() {

                    String MobileNo = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");

                    shownotification(MobileNo);
                    handler.postDelayed(this, delay);
                }
            }, delay);

        }
    }

    /**
     * Main-thread Handler that carries the poll; created only on the non-expired path of
     * checkAccountStatus.
     */
    private Handler handler;
    /**
     * Null when the account was expired at start-up, which is why onResume and onPause check it
     * before touching the handler.
     */
    private Runnable notificationPoll;

    private void checkInternet() {
        // The endpoint is the stored host prefixed with the http scheme and followed by the
        // AttendanceCount service path; an empty host gives a URL with no host part.
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=AttendanceCount";
        if (CommonMethod.isOnline(mContext)) {
            new AttendanceCount().execute("");
        } else {
            // Offline: stop a pull-to-refresh spinner that would otherwise spin forever, since no
            // task will run to clear it.
            if (swipeLayout.isRefreshing()){
                swipeLayout.setRefreshing(false);
            }
            Toasty.warning(mContext, "No network connection. " +
                    "Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }


    //this function is used to send alert message to admin or supper admin if they have there device mobile number
    private void shownotification(String MobileNo) {

        // A network request is made only when the stored number has at least ten characters, so
        // the empty default never starts a NotificationTask.
        if (MobileNo.length() > 9) {
            new NotificationTask().execute();
        }
    }

    /**
     * Shows the settings popup inflated from R.menu.main. The fingerprint entry (item5) is hidden
     * below API 23 or when no fingerprint hardware is detected; if the check throws, the exception
     * is swallowed and the entry stays visible.
     */
    @SuppressLint("ShowToast")
    private void setting() {
        PopupMenu popup = new PopupMenu(this, setting);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
        MenuItem item = popup.getMenu().findItem(R.id.item5);
        // hide the fingerprint entry when the device has no fingerprint hardware
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (!fingerprintManager.isHardwareDetected()) {
                    item.setVisible(false);
                }
            } else {
                item.setVisible(false);
            }

        } catch (Exception ex) {
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each entry opens its own screen; unknown ids fall through, and every path
                // returns true, so the click always counts as handled.
                switch (item.getItemId()) {
                    case R.id.item1:

                        Intent intentsetting = new Intent(mContext, SettingActivity.class);
                        startActivity(intentsetting);
                        return true;
                    case R.id.item2:
                        Intent intent = new Intent(mContext, NotisficationActivity.class);
                        startActivity(intent);
                        return true;
                    case R.id.item3:
                        Intent intentpassword = new Intent(mContext, Change_passwordActivity.class);
                        startActivity(intentpassword);
                        return true;
                    case R.id.item4:
                        Intent support = new Intent(mContext, SupportActivity.class);
                        startActivity(support);
                        return true;
                    case R.id.item5:
                        Intent fingerPrint = new Intent(mContext, AddFingerprintPage.class);
                        startActivity(fingerPrint);
                        return true;

                    case R.id.item6:
                        Intent smsConfig = new Intent(mContext, SmsConfigActivity.class);
                        startActivity(smsConfig);
                        return true;
                }
                return true;
            }
        });

        popup.show();//showing popup menu
    }

    /**
     * Refreshes the counts when the user comes back from another screen. onRestart does not run on
     * first creation, so the counts are not fetched twice at launch.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(this.getClass().getName(), "ON RESTART METHOD");
        checkInternet();
    }

    /**
     * Re-registers the count receiver and reloads the badge from the database, because broadcasts
     * sent while paused were missed. Removing the poll before reposting it keeps a single copy
     * queued: on the first resume, checkAccountStatus has already posted it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mMessageReceiver, new IntentFilter("update_count"));
        // the count may have changed while the receiver was unregistered
        if (appDB != null) {
            notiCount.setText(appDB.notificationDao().getNotifiations().size() + "");
        }
        if (notificationPoll != null) {
            handler.removeCallbacks(notificationPoll);
            handler.postDelayed(notificationPoll, 1000);
        }

    }

    /**
     * Unregisters the receiver registered in onResume and stops the poll, so no notification
     * requests run while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(mMessageReceiver);
        if (notificationPoll != null) {
            handler.removeCallbacks(notificationPoll);
        }
        super.onPause();
    }

    /**
     * Pull-to-refresh waits 3000 ms before calling checkInternet. The spinner keeps running until
     * AttendanceCount.onPostExecute or the offline branch clears it.
     */
    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInternet();
            }
        }, 3000);

    }




    /**
     * Fetches the dashboard counts with a SOAP call that sends the stored login name, user name
     * and password. The reply goes into the outer response field, which onPostExecute reads on the
     * UI thread.
     */
    private class AttendanceCount extends AsyncTask<String, String, String> {

        @SuppressLint("InlinedApi")
        @Override
        protected String doInBackground(String... params) {
            try {
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                String password = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");

                // With all three credentials empty, the user type is cleared and the registration
                // screen opened from the background thread, but the request below is still sent
                // with empty values.
                if (loginname.equals("") && username.equals("") && password.equals("")) {
                    CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                    Intent intnet = new Intent(mContext, RegistrationActivity.class);
                    startActivity(intnet);
                }
                SoapObject request = new SoapObject(NAMESPACE, USER_DAILY_ATENDENCE_METHOD_NAME);

                PropertyInfo propertyInfo = new PropertyInfo();
                propertyInfo.setName("loginname");
                propertyInfo.setValue(loginname);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("username");
                propertyInfo.setValue(username);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);

                propertyInfo = new PropertyInfo();
                propertyInfo.setName("pwd");
                propertyInfo.setValue(password);
                propertyInfo.setType(String.class);
                request.addProperty(propertyInfo);


                SoapSerializationEnvelope envelope =
                        new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 encode the request the way .NET ASMX services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION, envelope);
                // The reply is cast to SoapObject. A network error, a SOAP fault or a different
                // reply type lands in the catch, which sets response to null.
                response = (SoapObject) envelope.getResponse();

                results = response.toString();

            } catch (Exception e) {
                response = null;
            }
            // Returns results, which on failure still holds whatever an earlier call stored; the
            // value is only logged.
            return results;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("attendancecount", "" + result);
            // Reply properties are read by position: 0 is present, 1 absent, 2 the employee total,
            // 3 late. Each one that is null shows its own error toast, so a bad reply can show up
            // to four.
            if (response != null) {
                if (response.getProperty(0) != null) {
                    String pre = response.getProperty(0).toString();
                    tvPrasent.setText(pre);
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }

                if (response.getProperty(1) != null) {
                    String ab = response.getProperty(1).toString();
                    tvAbsent.setText(ab);
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                if (response.getProperty(2) != null) {
                    String em = response.getProperty(2).toString();
                    tvEmployee.setText(em);
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                if (response.getProperty(3) != null) {
                    String late = response.getProperty(3).toString();
                    tvLate.setText(late);
                } else {
                    Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toasty.error(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
            // The spinner is cleared whether the counts arrived or not.
            if (swipeLayout.isRefreshing()){
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Polls the notification service with the stored login name, user name, mobile number and the
     * registration id from the "ah_firebase" preferences. It returns the reply object, or null on
     * any exception.
     */
    @SuppressLint("StaticFieldLeak")
    private class NotificationTask extends AsyncTask<String, String, SoapObject> {
        String METHOD_NAME;
        String URL;
        String NAMESPACE;
        String SOAP_ACTION;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NAMESPACE = "http://tempuri.org/";
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetNotification";
            SOAP_ACTION = "http://tempuri.org/GetNotification";
            METHOD_NAME = "GetNotification";

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                String loginName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);

                // regId is null when the preference is missing, and is then sent as-is in the
                // request.
                final String regId = sharedPreferences.getString("regId", null);
                Log.e("AdminBoardNotificaiton", "Freebase reg id : " + regId);

                PropertyInfo property2 = new PropertyInfo();
                property2.setName("loginname");
                property2.setValue(loginName);
                property2.setType(String.class);
                request.addProperty(property2);


                property2 = new PropertyInfo();
                property2.setName("username");
                property2.setValue(userName);
                property2.setType(String.class);
                request.addProperty(property2);

                String MobileNo = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");

                PropertyInfo   property3 = new PropertyInfo();
                property3.setName("Mobileno");
                property3.setValue(MobileNo);
                property3.setType(String.class);
                request.addProperty(property3);

                property3 = new PropertyInfo();
                property3.setName("regId");
                property3.setValue(regId);
                property3.setType(String.class);
                request.addProperty(property3);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.debug = true;

                httpTransport.call(SOAP_ACTION, envelope);
                // The reply is cast to SoapObject; any failure, including a cast failure, returns
                // null and onPostExecute does nothing.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
                return null;
            }

        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // Property 0 holds the message count as digits, followed by one property per
                // message. For example "2" followed by two messages runs the loop for i = 0 and 1,
                // reading properties 1 and 2.
                final String results2 = result.getProperty(0).toString();
                final int nSize = Integer.parseInt(result.getProperty(0).toString());

                if (!results2.equalsIgnoreCase("0")) {

                    for (int i = 0; i < nSize; i++) {
                        // Each message is also appended to CommonMethod.vectSortedHashtable, and
                        // CommonMethod.icount is raised by one per message.
                        CommonMethod.vectSortedHashtable.add(result.getProperty(i + 1).toString());
                        CommonMethod.icount += 1;
                        String Message = result.getProperty(i + 1).toString();
                        Intent notificationIntent = new Intent(AdminBoardActivity.this, NotisficationActivity.class);
                        // The request code comes from the current time cast to int, so
                        // PendingIntents made at different times get different codes; each one
                        // opens NotisficationActivity.
                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), notificationIntent, 0);
                        Notification.Builder builder = new Notification.Builder(mContext)
                                .setContentTitle("Realtime Attendance Alert Message !")
                                .setContentText("Message : " + Message)
                                .setSmallIcon(R.drawable.icon_36)
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true);

                        Notification notification = builder.build();
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Every message is posted with notification id 0, so each one replaces the
                        // previous one and only the last message of a batch stays in the shade.
                        manager.notify(0, notification);

                    }

                }
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    /*
     * Can be used to show firebase registration id
     * */

    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Copies "regId" from the "ah_firebase" preferences into the regId field, leaving null when it
     * is absent; exceptions are only printed.
     */
    private void displayFirebaseRegId() {


        try {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);

            this.regId = sharedPreferences.getString("regId", null);
            Log.e(TAG, "Firebase reg id: " + this.regId);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Read by SendRegistrationToken as the DeviceToken value; set once in onCreate.
     */
    private String regId;

    @SuppressLint("InlinedApi")
    class SendRegistrationToken extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                String MobileNo = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_REGISTRATION);
                String firebaseUrl = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + METHOD_NAME_REGISTRATION;

                Log.e(TAG, "doInBackground: " + loginName);
                Log.e(TAG, "doInBackground: " + userName);
                Log.e(TAG, "doInBackground: " + MobileNo);
                Log.e(TAG, "doInBackground: " + firebaseUrl);
                Log.e(TAG, "doInBackground: " + regId);

                PropertyInfo property2;
                SoapSerializationEnvelope envelope;
                PropertyInfo property3;
                property2 = new PropertyInfo();
                property2.setName("loginname");
                property2.setValue(loginName);
                property2.setType(String.class);
                request.addProperty(property2);

                property2 = new PropertyInfo();
                property2.setName("username");
                property2.setValue(userName);
                property2.setType(String.class);
                request.addProperty(property2);

                property3 = new PropertyInfo();
                property3.setName("Mobileno");
                property3.setValue("");
                property3.setType(String.class);
                request.addProperty(property3);
                property3 = new PropertyInfo();
                property3.setName("DeviceToken");
                property3.setValue(regId);
                property3.setType(String.class);
                request.addProperty(property3);
                property3 = new PropertyInfo();
                property3.setName("type");
                // type is sent as the int 1, though the declared type is String.
                property3.setValue(Integer.parseInt("1"));
                property3.setType(String.class);
                request.addProperty(property3);
                Log.e(TAG, "doInBackground: " + request);

                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(firebaseUrl);
                try {
                    //this is the actual part that will call the webservice
                    androidHttpTransport.call(SOAP_ACTION_REGISTRATION, envelope);

                    // The reply is cast to SoapPrimitive and its text stored in the shared results
                    // field.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                    Log.e(TAG, "doInBackground: " + results);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "doInBackground:exception " + e.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "doInBackground:exception " + e.toString());
            }


            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Prints the returned text; if results is null, the exception from the comparison
                // is caught and logged.
                results.equalsIgnoreCase("Done");
                System.out.println("RESULTS..... " + result);


            } catch (Exception e) {
                Log.e(TAG, "onPostExecute: ", e);
            }
        }
    }
}
