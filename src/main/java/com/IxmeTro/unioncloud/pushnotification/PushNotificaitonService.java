/*
 * Runs a polling loop on a Handler. onStartCommand posts poll, poll starts a NotificationTask, the
 * task fetches and stores messages off the main thread, and onPostExecute broadcasts them and
 * posts poll again after POLL_INTERVAL. The lifecycle methods and the task share the running flag
 * and appDB. onCreate must open the database and fix regId before the first poll. Each task
 * schedules the next poll only when it finishes, so polls follow one another rather than run on a
 * fixed clock.
 */
package com.IxmeTro.unioncloud.pushnotification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RoomDb.AppDB;
import com.IxmeTro.unioncloud.RoomDb.NotificationEntity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The foreground service that the splash screen starts. It keeps this phone's token in
 * "ah_firebase"/"regId" (the boards register it with RegisterAdminforNotification), asks the
 * server every half minute for the company's messages this phone has not had yet
 * (GetNotification), stores each in the Room table and sends the new count to the open board:
 * "update_count" (admin board) and "update_count_for_user" (user board).
 */
public class PushNotificaitonService extends Service {

    private static final String TAG = "PushNotificaitonService";
    private static final String CHANNEL_ID = "push_notifications";
    private static final String TITLE = "Realtime Attendance Alert Message !";
    /**
     * Milliseconds from the end of one poll to the start of the next, that is 30 s; a slow server
     * lengthens the cycle instead of making polls overlap.
     */
    private static final int POLL_INTERVAL = 30000;

    /**
     * Created with the looper of the thread that builds the service, the main thread, so poll runs
     * there and AsyncTask.execute is called from it.
     */
    private final Handler handler = new Handler();
    private AppDB appDB;
    private String regId;
    /**
     * Cleared in onDestroy so that a task still in flight neither broadcasts nor reschedules once
     * the service has stopped.
     */
    private boolean running;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            new NotificationTask().execute();
        }
    };

    public PushNotificaitonService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // allowMainThreadQueries is needed because onPostExecute reads the table on the main
        // thread; the inserts happen in doInBackground.
        appDB = Room.databaseBuilder(this, AppDB.class, "push_notifications").allowMainThreadQueries().build();
        SharedPreferences sharedPreferences = getSharedPreferences("ah_firebase", MODE_PRIVATE);
        regId = sharedPreferences.getString("regId", null);
        // First start on this phone: a random id is made once and saved, so the server sees the
        // same regId across restarts of the service.
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            sharedPreferences.edit().putString("regId", regId).apply();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // From Android O a foreground notification needs a channel; creating one that already
            // exists changes nothing, so repeated start commands are harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_36)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Waiting for notifications")
                .build());
        running = true;
        // Drops any poll already waiting in the queue, so the loop starts over at once from this
        // command.
        handler.removeCallbacks(poll);
        handler.post(poll);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(poll);
        appDB.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @SuppressLint("StaticFieldLeak")
    private class NotificationTask extends AsyncTask<Void, Void, List<String>> {

        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> messages = new ArrayList<String>();
            try {
                // Read afresh on every poll, so a sign-in or a change of server takes effect on
                // the next cycle without restarting the service.
                String loginName = CommonMethod.getPrefsData(PushNotificaitonService.this, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(PushNotificaitonService.this, Constants.PREF_USER_NAME, "");
                // nobody is signed in yet
                if (loginName.equals("")) {
                    return messages;
                }
                SoapObject request = new SoapObject("http://tempuri.org/", "GetNotification");
                request.addProperty("loginname", loginName);
                request.addProperty("username", userName);
                request.addProperty("Mobileno", "");
                request.addProperty("regId", regId);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                String url = "http://" + CommonMethod.getPrefsData(PushNotificaitonService.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetNotification";
                new HttpTransportSE(url).call("http://tempuri.org/GetNotification", envelope);
                SoapObject result = (SoapObject) envelope.getResponse();

                // the count, then the messages
                int count = Integer.parseInt(result.getProperty(0).toString());
                // For example, a reply with properties 2, A, B stores and returns A and B. If the
                // count is larger than the properties present, the lookup throws, and the messages
                // already stored are still returned.
                for (int i = 1; i <= count; i++) {
                    String message = result.getProperty(i).toString();
                    appDB.notificationDao().insert(new NotificationEntity(userName, TITLE, message, ""));
                    messages.add(message);
                }
            } catch (Exception e) {
                // Any failure, whether network or parsing, is only logged; the messages gathered
                // so far are returned, so the loop carries on.
                Log.e(TAG, "doInBackground: " + e);
            }
            return messages;
        }

        @Override
        protected void onPostExecute(List<String> messages) {
            // The service stopped while the request was running, so there is no broadcast and no
            // further poll.
            if (!running) {
                return;
            }
            if (!messages.isEmpty()) {
                // The size of the list that getNotifiations returns, read once after this poll's
                // inserts, so every broadcast from this poll carries the same count.
                String count = String.valueOf(appDB.notificationDao().getNotifiations().size());
                for (String message : messages) {
                    // Each message is sent under both actions so that whichever board is open
                    // receives it; setPackage limits delivery to this app.
                    for (String action : new String[]{"update_count", "update_count_for_user"}) {
                        Intent intent = new Intent(action);
                        intent.setPackage(getPackageName());
                        intent.putExtra("count", count);
                        intent.putExtra("title", TITLE);
                        intent.putExtra("message", message);
                        sendBroadcast(intent);
                    }
                }
            }
            // Rescheduled after empty and failed polls as well, so the loop runs until onDestroy
            // clears running and removes the callback.
            handler.postDelayed(poll, POLL_INTERVAL);
        }
    }
}
