/*
 * Checks the employee's mark-attendance screen. It takes a GPS fix, shows the coordinates and a
 * street from the geocoder, asks the camera for a picture, then sends the punch or, when offline,
 * stores it in the local_attendance table. A shadow replaces the geocoder with a fixed
 * latitude-to-street table, and moveTo waits until the street for each simulated fix is shown, so
 * every capture runs at a known place. setUp signs in an employee and grants location, camera,
 * storage and phone permissions, with GPS and automatic time on. Tests then withdraw one of these
 * to reach each refusal, and stored punches are replayed through NetworkChangeReceiver and must
 * reach the server once each.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import static com.IxmeTro.unioncloud.Backend.column;
import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.DatabaseHandler;
import com.IxmeTro.unioncloud.utils.NetworkChangeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MarkAttendanceTest.StreetGeocoder.class)
public class MarkAttendanceTest {

    /** The phone's geocoder, which here knows three streets by their latitude. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Keyed by exact latitude, so a simulated fix must use one of these three values. Any
         * other value leaves the address line null.
         */
        static final Map<Double, String> STREETS = Map.of(12.9716, "12 MG Road, Bengaluru",
                12.9352, "80 Feet Road, Bengaluru", 12.9784, "3 Residency Road, Bengaluru");

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, STREETS.get(latitude));
            return Collections.singletonList(address);
        }
    }

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        Backend.staff("E1:Asha Rao", "E2:Ravi Kumar");
        // The screen acts for this employee, while the admin session from the line above is used
        // only to seed staff.
        backend.signIn("E1", "CE1", "Emp");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Automatic time is switched on because the screen refuses to mark attendance without it,
        // as the last test shows.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    }

    /** The admin's list of those present today, from the daily report chooser. */
    private List<String> presentToday() {
        // Switches the stored session to the admin and never back, so this helper must be called
        // after all employee actions in a test.
        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        RecyclerView list = Backend.presentToday().findViewById(R.id.lv_report);
        waitFor(() -> list.getAdapter() != null);
        return column(list, R.id.tv_employee_code);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The screen, with the phone at the place given. */
    private MarkAttendance openAt(double lat, double lng) {
        MarkAttendance screen = Robolectric.setupActivity(MarkAttendance.class);
        // Runs the screen's queued start-up work on the main thread before a fix is simulated, so
        // that work is done before the fix arrives.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        moveTo(screen, lat, lng);
        return screen;
    }

    /** Moves the phone to the place given and waits for the screen to show its street. */
    private void moveTo(MarkAttendance screen, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        TextView address = screen.findViewById(R.id.address);
        // Geocoding finishes after the fix, so a capture started before this wait could carry the
        // previous street.
        waitFor(() -> address.getText().toString().equals(StreetGeocoder.STREETS.get(lat)));
    }

    /** Takes the picture the camera is asked for. */
    private static void takePicture(MarkAttendance screen) {
        // The result is sent back against the same intent the screen started, so its request code
        // matches what the screen expects.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        // The thumbnail comes back as the "data" extra, which is the path taken by every test
        // except the content-address one.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void marksAttendanceAtThePhonesPlaceWithAPicture() throws Exception {
        MarkAttendance screen = openAt(12.9716, 77.5946);
        assertEquals("You are at [Lat: 12.9716 ; Long: 77.5946 ]", ((TextView) screen.findViewById(R.id.location)).getText().toString());
        screen.findViewById(R.id.btnCapturePicture).performClick();
        takePicture(screen);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Attendance Mark With"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Your Location :12 MG Road, Bengaluru"));
        // Only E1 marked attendance, so the admin's present list must not include E2.
        assertEquals(Arrays.asList("E1"), presentToday());
    }

    @Test
    public void keepsThePunchesOfflineAndSendsEachOnceWhenTheNetworkIsBack() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline punches.
        NetworkInfo online = network.getActiveNetworkInfo();
        double[][] places = {{12.9716, 77.5946}, {12.9352, 77.6245}, {12.9784, 77.6101}};
        MarkAttendance screen = openAt(12.9716, 77.5946);
        // A null active network is what the screen treats as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        for (double[] place : places) {
            moveTo(screen, place[0], place[1]);
            screen.findViewById(R.id.btnCapturePicture).performClick();
            takePicture(screen);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are not connected to internet"));
        }
        SQLiteDatabase kept = new DatabaseHandler(app).getReadableDatabase();
        // One stored row per place, so no offline punch was dropped or merged.
        assertEquals(3, DatabaseUtils.queryNumEntries(kept, "local_attendance"));

        shadowOf(network).setActiveNetworkInfo(online);
        // The test sends the connectivity broadcast itself, because changing the shadow's network
        // info does not.
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Rows are deleted as they are sent, so an empty table means every punch has been
        // replayed.
        waitFor(() -> DatabaseUtils.queryNumEntries(kept, "local_attendance") == 0);
        String punches = Backend.callAsAdmin("GpsReport", "Employeename", "E1", "Date1", "").toString();
        // With a limit of -1, split keeps trailing empty pieces, so n separators give n+1 pieces.
        // Three punches give 4 - 1 = 3, and any replay sent twice would raise the count.
        assertEquals(3, punches.split("<sharad>", -1).length - 1);
        for (double[] place : places) {
            String street = StreetGeocoder.STREETS.get(place[0]);
            // Each street appears once, so no punch was sent twice and none was sent with another
            // punch's place.
            assertEquals(street, 1, punches.split(street, -1).length - 1);
            // showedToast searches every toast shown, not only the latest, because the three
            // confirmations arrive one after another.
            assertTrue(street, ShadowToast.showedToast("Attendance Mark With \n Your Location :" + street
                    + ";\nLat :" + place[0] + "\nLong :" + place[1]));
        }
    }

    @Test
    public void aSendThatFailsAfterOneThatWorkedIsNotShownAsMarked() throws Exception {
        MarkAttendance screen = openAt(12.9716, 77.5946);
        screen.findViewById(R.id.btnCapturePicture).performClick();
        takePicture(screen);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Attendance Mark With"));
        // Stopped after one punch went through, so the second capture fails on the send itself.
        backend.server.stop();
        screen.findViewById(R.id.btnCapturePicture).performClick();
        assertEquals("Something went wrong. Please try Again.", Backend.toastAfter(() -> takePicture(screen)));
    }

    @Test
    public void anOfflinePunchKeepsThePictureTheCameraGaveByAddressAndNeedsThePhonePermission() throws Exception {
        // Denied before the screen opens, so the first offline capture runs without the phone
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MarkAttendance screen = openAt(12.9716, 77.5946);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // a camera that answers with the picture's address and no thumbnail
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri uri = Uri.parse("content://camera.example/pictures/7");
        // Serves the JPEG bytes for this address, so the screen can read the picture from the
        // content resolver when no thumbnail extra is given.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        Intent picture = new Intent().setData(uri);
        SQLiteDatabase kept = new DatabaseHandler(app).getReadableDatabase();

        screen.findViewById(R.id.btnCapturePicture).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picture);
        // Refused before anything is stored, as the zero-row count below confirms.
        assertEquals("Attendance not saved. Please allow the phone permission and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(kept, "local_attendance"));

        // Granting the permission and retrying with the same picture must now reach the offline
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        screen.findViewById(R.id.btnCapturePicture).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picture);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are not connected to internet"));
        // ifnull turns a null image into an empty string, so isEmpty catches both a missing and an
        // empty picture.
        assertFalse(DatabaseUtils.stringForQuery(kept, "select ifnull(image, '') from local_attendance", null).isEmpty());
    }

    @Test
    public void asksForAutomaticTimeFirst() {
        // Overrides setUp, so the screen sees automatic time switched off.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        MarkAttendance screen = openAt(12.9716, 77.5946);
        screen.findViewById(R.id.btnCapturePicture).performClick();
        assertEquals("Before mark attendance you have to enable Automatic Date & Time from setting.",
                ShadowToast.getTextOfLatestToast());
        // The screen also opens the date settings for the user.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
