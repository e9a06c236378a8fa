/*
 * Checks that a notification received by the push service reaches the admin's notification list
 * with its title, user and message. It also checks that tapping the row's image opens a picture
 * popup, which its close button dismisses.
 */
package com.IxmeTro.unioncloud.dashboard.admin;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.pushnotification.PushNotificaitonService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationActivityTest {

    private Backend backend;
    /**
     * The test sets this, and tearDown destroys it before stopping the backend.
     */
    private ServiceController<PushNotificaitonService> service;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
    }

    @After
    public void tearDown() {
        service.destroy();
        backend.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheReceivedNotificationAndShowsItsPictureFull() throws Exception {
        // The notification is queued first so it is waiting when the service starts.
        backend.queueNotification("Ravi punched in at 09:05");
        service = backend.startPushService();
        // Waits until the application has recorded a broadcast before the list is opened.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        PushNotificationActivity activity = Robolectric.setupActivity(PushNotificationActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_notification);
        // Waits for exactly one row, for the one notification.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Realtime Attendance Alert Message !", text(row, R.id.tv_title));
        assertEquals("admin", text(row, R.id.tv_user_id));
        assertEquals("Ravi punched in at 09:05", text(row, R.id.tv_message));

        row.findViewById(R.id.whatsaImage).performClick();
        // The popup is found through the application shadow as the latest one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's caption shows the same user as the row.
        assertEquals("admin", text(popup.getContentView(), R.id.tv_photo_caption));
        popup.getContentView().findViewById(R.id.btn_photo_close).performClick();
        assertTrue(!popup.isShowing());
    }
}
