/*
 * Runs AdminBoardActivity with an admin signed in against a Backend stopped after each test. It
 * checks the day's counts from manual punches, that logout clears the stored login and goes to
 * RegistrationActivity, and that the notification poll puts a queued alert into
 * CommonMethod.vectSortedHashtable for NotisficationActivity to list. It also checks that a failed
 * refresh shows an error toast, and that pausing stops both the poll and the "update_count"
 * receiver until resume. Alerts need a push token under "regId" in the "ah_firebase" preferences
 * and a stored mobile number.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.RoomDb.AppDB;
import com.IxmeTro.unioncloud.RoomDb.NotificationEntity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdminBoardActivityTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(AdminBoardActivity board, int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    @Test
    public void theCountsFollowTheDaysPunches() throws Exception {
        // Three staff, two of whom punch in today at 9:5 and 10:30 with no out time: the board
        // shows 3 employees, 2 present, 3 - 2 = 1 absent and 1 late, so only one of the two times
        // counts as late.
        Backend.staff("E001:Asha Rao", "E002:Ravi Kumar", "E003:Mina Das");
        String today = Backend.day(LocalDate.now());
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E001:Asha Rao", "punchdate", today,
                "intime", "9:5", "OutTime", "");
        Backend.callAsAdmin("MarkManualAttendance", "Empname", "E002:Ravi Kumar", "punchdate", today,
                "intime", "10:30", "OutTime", "");
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        // The employee count is the value waited on; the other counts are read right after it.
        waitFor(() -> text(board, R.id.tv_employee_count).equals("3"));
        assertEquals("2", text(board, R.id.tv_prasent));
        assertEquals("1", text(board, R.id.tv_absent));
        assertEquals("1", text(board, R.id.tv_late));
    }

    @Test
    public void logoutClearsTheStoredUser() {
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        board.findViewById(R.id.fl_logout).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_USER_TYPE, ""));
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_LOGIN_NAME, ""));
        assertEquals("", CommonMethod.getPrefsData(app, Constants.PREF_PASSWORD, ""));
    }

    @Test
    public void anAlertForTheSavedMobileNumberReachesTheAlertList() throws Exception {
        // the phone's push token, as the push service keeps it, and the admin's number from Settings
        app.getSharedPreferences("ah_firebase", 0).edit().putString("regId", "token-1").apply();
        CommonMethod.setPrefsData(app, Constants.MobileNo, "9876543210");
        // The list is static and outlives a single board, so it is emptied to make the assertion
        // see only this test's alert.
        CommonMethod.vectSortedHashtable.clear();
        backend.queueNotification("Asha Rao came in at 9:05");
        Robolectric.setupActivity(AdminBoardActivity.class);
        // Idling runs main-looper work scheduled up to a second ahead, and the wait then covers
        // the reply coming back from the backend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !CommonMethod.vectSortedHashtable.isEmpty());
        assertEquals(Collections.singletonList("Asha Rao came in at 9:05"), CommonMethod.vectSortedHashtable);

        NotisficationActivity alerts = Robolectric.setupActivity(NotisficationActivity.class);
        ListView list = alerts.findViewById(R.id.lv_notification);
        assertEquals("Asha Rao came in at 9:05", list.getAdapter().getItem(0));
    }

    @Test
    public void aRefreshThatFailsSaysSo() {
        AdminBoardActivity board = Robolectric.setupActivity(AdminBoardActivity.class);
        // Waiting for the first load to finish before stopping the server keeps that load from
        // being the one that fails.
        waitFor(() -> text(board, R.id.tv_employee_count).equals("0"));
        backend.server.stop();
        assertEquals("Some error occured!! Please try again.", Backend.toastAfter(() -> {
            board.onRefresh();
            // The three-second idle lets the refresh's delayed work run and fail before toastAfter
            // returns the latest toast.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }));
    }

    @Test
    public void aPausedBoardNeitherPollsNorListensUntilItResumes() throws Exception {
        app.getSharedPreferences("ah_firebase", 0).edit().putString("regId", "token-1").apply();
        CommonMethod.setPrefsData(app, Constants.MobileNo, "9876543210");
        CommonMethod.vectSortedHashtable.clear();
        ActivityController<AdminBoardActivity> board = Robolectric.buildActivity(AdminBoardActivity.class).setup();
        Intent count = new Intent("update_count");
        ShadowApplication listening = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(1, listening.getReceiversForIntent(count).size());

        board.pause();
        assertEquals(0, listening.getReceiversForIntent(count).size());
        backend.queueNotification("Asha Rao came in at 9:05");
        // For 1.5 seconds of wall time the looper is idled in 200 ms steps with short sleeps,
        // giving any poll both scheduled time and real time to answer; the list staying empty
        // shows a paused board does not poll.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(CommonMethod.vectSortedHashtable.isEmpty());
        // the push service stores a message meanwhile
        AppDB appDB = Room.databaseBuilder(app, AppDB.class, "push_notifications").allowMainThreadQueries().build();
        appDB.notificationDao().insert(new NotificationEntity(Backend.ADMIN, "Alert", "Ravi left", ""));
        appDB.close();

        board.resume();
        assertEquals(1, listening.getReceiversForIntent(count).size());
        // The badge reads "1" from the stored message right after resume, with no wait.
        assertEquals("1", text(board.get(), R.id.notification_badge));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !CommonMethod.vectSortedHashtable.isEmpty());
        assertEquals(Collections.singletonList("Asha Rao came in at 9:05"), CommonMethod.vectSortedHashtable);
    }
}
