/*
 * Starts the push notification service against an admin-signed-in backend holding queued messages,
 * then checks what it broadcasts and what it stores. The service must run in the foreground, send
 * update_count and update_count_for_user broadcasts carrying a running count and the message, and
 * write each message once to the push_notifications Room database under the signed-in user. A
 * second message is queued later and the main looper is moved on so the service picks it up.
 */
package com.IxmeTro.unioncloud.pushnotification;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.os.Looper;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.RoomDb.AppDB;
import com.IxmeTro.unioncloud.RoomDb.NotificationEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushNotificaitonServiceTest {

    private Backend backend;
    private ServiceController<PushNotificaitonService> service;
    /**
     * Both the recorded broadcasts and the Room database are read through this application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        // tearDown destroys the service, so every test has to assign it.
        service.destroy();
        backend.stop();
    }

    /**
     * The shadow keeps every broadcast sent during the test, so the list returned for an action
     * grows as more are sent.
     */
    private List<Intent> sent(String action) {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    @Test
    public void storesEachQueuedMessageOnceAndSendsTheCountToTheBoards() throws Exception {
        backend.queueNotification("Ravi punched in at 09:05");
        // The message is queued before the start, so the first run already has something to
        // deliver.
        service = backend.startPushService();
        // A foreground notification shows the service was promoted to the foreground when it
        // started.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        waitFor(() -> sent("update_count").size() == 1);
        Intent admin = sent("update_count").get(0);
        assertEquals("1", admin.getStringExtra("count"));
        assertEquals("Ravi punched in at 09:05", admin.getStringExtra("message"));
        // The user board gets its own broadcast with the same count.
        assertEquals("1", sent("update_count_for_user").get(0).getStringExtra("count"));

        backend.queueNotification("Asha punched out at 18:10");
        // Moving the main looper on by 30 seconds runs whatever the service has scheduled in that
        // span, which is what picks up the second message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> sent("update_count").size() == 2);
        // The count is cumulative: the second broadcast says "2", not "1".
        assertEquals("2", sent("update_count").get(1).getStringExtra("count"));

        // Opens the same database name the service writes; main-thread queries are allowed because
        // the test reads on the main thread.
        AppDB appDB = Room.databaseBuilder(app, AppDB.class, "push_notifications").allowMainThreadQueries().build();
        List<String> stored = new ArrayList<>();
        for (NotificationEntity notification : appDB.notificationDao().getNotifiations()) {
            stored.add(notification.getUser_id() + ": " + notification.getMessage());
        }
        appDB.close();
        // Two rows in arrival order, each stored once and tagged with the admin user id.
        assertEquals(Arrays.asList("admin: Ravi punched in at 09:05", "admin: Asha punched out at 18:10"), stored);
    }
}
