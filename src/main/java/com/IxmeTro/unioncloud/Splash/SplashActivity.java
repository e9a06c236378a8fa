/*
 * Runs the startup screen: a looping logo animation, a seek bar filled over about 2.5 seconds by a
 * background task, a rewrite of one stored server preference, and a start of the push notification
 * service unless it is already running. When the task ends, startApp picks the route: an optional
 * fingerprint lock first, then the fine location permission on Android M and later, then the
 * stored user type, which leads to the admin board, the user board after a GPS check, or
 * registration. startApp runs again from the permission result, from onRestart and, after a
 * fingerprint match, in a new instance; the static unlocked flag carries state between those
 * instances.
 */
package com.IxmeTro.unioncloud.Splash;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;
import com.IxmeTro.unioncloud.dashboard.user.UserBoardActivity;
import com.IxmeTro.unioncloud.gps.GPSTracker;
import com.IxmeTro.unioncloud.pushnotification.PushNotificaitonService;
import com.IxmeTro.unioncloud.registration.FingerprintHandler;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

public class SplashActivity extends Activity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    PushNotificaitonService pushNotificaitonService;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ImageView splash;
    private Animation animation;
    /**
     * Static, so these refer to the views of the most recently created splash.
     */
    public static TextView txtRegId, txtMessage;
    Context mContext;
    private Intent mServiceIntent;

    Context context = this;

    GPSTracker gps;
    SeekBar sp;
    /**
     * Static, so it outlives this instance: once a fingerprint match sets it, it stays true for
     * the rest of the process and every later splash in that process skips the lock.
     */
    private static boolean unlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// this will hide the title bar of this activity
        // The no-title request on the line above has to come before this call, since a window
        // rejects feature requests once its content is set.
        setContentView(R.layout.activity_splash);
        animation = AnimationUtils.loadAnimation(
                SplashActivity.this, R.anim.splash_anim);
        animation.setInterpolator(new LinearInterpolator());
        // With infinite repeat and a 700 ms duration, the logo animation cycles every 0.7 seconds
        // until the activity goes away.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(700);
        splash = (ImageView) findViewById(R.id.splash_image);
        splash.startAnimation(animation);
        txtRegId = (TextView) findViewById(R.id.txtRegId);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        mContext = SplashActivity.this;
        // The seek bar is looked up before the loading task starts, because the task writes its
        // progress into it.
        sp=(SeekBar)findViewById(R.id.seekBar1);

        //Splash Screen asyctask
        new LoadingTask().execute("");


        try {
            // Trimmed before the comparison, so a stored value with leading or trailing spaces
            // still matches; any exception here is printed and startup goes on.
            String IPAddressPort = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "").trim();
            Log.e(TAG, "onCreate: " + IPAddressPort);
            // Replace the old stored server address with the current one
            if (IPAddressPort.equalsIgnoreCase("203.0.113.10")) {
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, "app.example:99");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The instance is used only for its class, which builds the intent and drives the running
        // check below.
        pushNotificaitonService = new PushNotificaitonService();
        try {
            mServiceIntent = new Intent(SplashActivity.this, pushNotificaitonService.getClass());

            if (!isMyServiceRunning((pushNotificaitonService.getClass()))) {
                // From Android O on, an app in the background may not start a plain service, so
                // the foreground start is used there; the started service then has to call
                // startForeground within a few seconds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(mServiceIntent);
                } else {
                    context.startService(mServiceIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Compares the class name of each running service with the given class and returns true at the
     * first match. Integer.MAX_VALUE asks for the whole list. From Android O on the list holds
     * only this app's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                return true;
            }
        }
        Log.i("Service status", "Not running");
        return false;
    }

    /**
     * Routes away from the splash, or leaves it in place while it waits for a fingerprint, a
     * permission answer or a dialog choice. It is called from onPostExecute,
     * onRequestPermissionsResult and onRestart, so each pass reads the lock, the permission, the
     * user type and the GPS state afresh.
     */
    private void startApp() {

        // With the fingerprint lock on, routing waits for a matching fingerprint: FingerprintHandler
        // then starts this screen again, unlocked. A phone without a sensor or an enrolled finger
        // can't answer the lock, so it routes as usual.
        FingerprintManager fingerprints = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager) getSystemService(FINGERPRINT_SERVICE) : null;
        if (fingerprints != null && fingerprints.isHardwareDetected() && fingerprints.hasEnrolledFingerprints()
                && !unlocked && CommonMethod.getPrefsData(mContext, Constants.PREF_LOCK, "").equals("1")) {
            new FingerprintHandler(mContext) {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Set before super runs, so the splash it starts finds unlocked true and
                    // routes instead of asking again; finish then closes this locked instance.
                    unlocked = true;
                    super.onAuthenticationSucceeded(result);
                    finish();
                }
            }.startAuth(fingerprints, null);
            // The early return stops this pass from routing; only the match above leads on.
            Toasty.info(mContext, "Touch the fingerprint sensor to unlock", Toast.LENGTH_LONG).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasFineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

            int ifFineLocationAllowed = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

            if (hasFineLocationPermission == PackageManager.PERMISSION_GRANTED && ifFineLocationAllowed == PackageManager.PERMISSION_GRANTED) {


                // Read with an empty default, so a device with no stored type falls through to the
                // registration branch.
                String userType = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                // Created before the type check, so a tracker exists on every branch, the admin
                // one included.
                gps = new GPSTracker(mContext);
                // equalsIgnoreCase means "ADMIN" or "Admin" match here, and "emp" or "EMP" match
                // the Emp branch.
                if (userType.equalsIgnoreCase("admin")) {
                    startActivity(new Intent(mContext, AdminBoardActivity.class));
                    SplashActivity.this.finish();

                } else if (userType.equalsIgnoreCase("Emp")) {


                    if (gps.canGetLocation()) {

                        startActivity(new Intent(mContext, UserBoardActivity.class));
                        SplashActivity.this.finish();
                    } else {

                        // Built with setCancelable(false), so back and outside touches do not
                        // close it and the user has to pick one of its two buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);

                        builder.setTitle("GPS Setting!");


                        // Set the message show for the Alert time
                        builder.setMessage("GPS is not enabled, Go to setting enable GPS.").setCancelable(
                                false).setPositiveButton("Setting",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        Intent intent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // The button also dismisses the dialog while the splash
                                        // stays; coming back from Settings triggers onRestart,
                                        // which runs startApp and checks GPS again.
                                        mContext.startActivity(intent);
                                    }
                                }).setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                        // Cancel still opens the user board, only without
                                        // location.
                                        Intent intent = new Intent(mContext, UserBoardActivity.class);
                                        startActivity(intent);
                                        Toasty.info(mContext, "Please enable GPS to use mark attendance features.", Toast.LENGTH_SHORT).show();

                                        SplashActivity.this.finish();
                                    }
                                });
                        builder.setIcon(R.drawable.icon_36);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                } else {
                    // Reached for any other stored type, the empty default included.
                    CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "India");

                    Intent intent = new Intent(mContext, RegistrationActivity.class);
                    intent.putExtra("value", "1");
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            } else {
                // 78 only tags the request; onRequestPermissionsResult below does not look at the
                // request code.
                int REQUEST_CODE_ACCESS_FINE_LOCATION = 78;

                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_ACCESS_FINE_LOCATION);
                // Returns without routing; the user's answer arrives in
                // onRequestPermissionsResult, which may call startApp again.
                return;
            }
        } else {


            // Below Android M, permissions are granted at install time, so this branch routes the
            // same way with no runtime check.
            String userType = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE, "");
            gps = new GPSTracker(mContext);
            if (userType.equalsIgnoreCase("admin")) {
                startActivity(new Intent(mContext, AdminBoardActivity.class));
                SplashActivity.this.finish();

            } else if (userType.equalsIgnoreCase("Emp")) {


                if (gps.canGetLocation()) {

                    startActivity(new Intent(mContext, UserBoardActivity.class));
                    SplashActivity.this.finish();
                } else {

                    // Same non-cancelable GPS dialog as in the Android M branch above.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("GPS Setting!");


                    // Set the message show for the Alert time
                    builder.setMessage("GPS is not enabled, Go to setting enable GPS.").setCancelable(
                            false).setPositiveButton("Setting",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {

                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    mContext.startActivity(intent);
                                }
                            }).setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                    Intent intent = new Intent(mContext, UserBoardActivity.class);
                                    startActivity(intent);
                                    Toasty.info(mContext, "Please enable GPS to use mark attendance features.", Toast.LENGTH_SHORT).show();

                                    SplashActivity.this.finish();
                                }
                            });
                    builder.setIcon(R.drawable.icon_36);
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            } else {
                CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "India");

                Intent intent = new Intent(mContext, RegistrationActivity.class);
                intent.putExtra("value", "1");
                startActivity(intent);
                SplashActivity.this.finish();
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Handles the answer to the location request made in startApp.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays false for an empty result array, as when the request is interrupted, so that case
        // takes the denial path. With only one permission asked, the loop reads its single result.
        boolean locationAccepted = false;
        for (int i = 0; i < grantResults.length; i++) {
            locationAccepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }

        // A grant re-enters startApp, which checks the permission again. A denial re-enters it, to ask
        // again, only while the user may still be asked: after "don't ask again" a new request is
        // denied at once, so the splash stays until the user comes back to it (onRestart).
        if (locationAccepted) {

            Toasty.success(mContext, "Permission granted", Toast.LENGTH_SHORT).show();
            startApp();


        } else {
            Toasty.error(mContext, "Permission denied", Toast.LENGTH_SHORT).show();
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                startApp();
            }

        }
    }

    /**
     * Runs startApp each time the user returns to a stopped splash, for example from location
     * settings, or after leaving during the fingerprint prompt or a denied permission.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        startApp();
    }



    /**
     * Holds the splash for a fixed delay while filling the seek bar, then triggers routing.
     * AsyncTask runs doInBackground off the main thread and runs onProgressUpdate and
     * onPostExecute on it, so the view calls there are allowed.
     */
    private class LoadingTask extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            for (int i = 0; i < 5; i++) {
                // Float division: for i = 3, 3 / 5 = 0.6, and times 100 gives 60. The five steps
                // publish 0, 20, 40, 60 and 80; 100 is never sent.
                int per = (int) ((((float) i / 5) * 100));
                publishProgress(per);

                try {
                    // Five 500 ms sleeps hold the splash for about 2.5 seconds; an interrupt only
                    // cuts one sleep short.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            return 1234;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0] is the single percentage that each publishProgress call passes.
            sp.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // a splash left (back) or replaced (rotation) while loading routes nowhere
            if (!isFinishing() && !isChangingConfigurations()) {
                startApp();
            }
        }
    }

}
