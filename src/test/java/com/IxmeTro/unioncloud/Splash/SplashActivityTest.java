/*
 * Runs SplashActivity against a Backend started per test and checks where it routes once its
 * loading ends, with location and fingerprint permissions granted up front. Each test steers the
 * route through the signed-in user, preferences, location providers or the fingerprint shadow, and
 * route waits until the splash has started a screen and hands back that intent. Because the splash
 * keeps its unlock in a static field, setup resets it before every test so each one starts locked.
 * The cases are a stored admin, a first run, a splash left early, a refused location permission,
 * an employee with location off, and the fingerprint lock.
 */
package com.IxmeTro.unioncloud.Splash;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.Looper;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;
import com.IxmeTro.unioncloud.dashboard.user.UserBoardActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.USE_FINGERPRINT);
        // a fresh start of the app: the splash keeps an unlock for the rest of the process in a static field,
        // which the classes of the tests share
        Field unlocked = SplashActivity.class.getDeclaredField("unlocked");
        // setAccessible lets the write go through whatever the field's modifier is, and the null
        // receiver works because the field is static.
        unlocked.setAccessible(true);
        unlocked.setBoolean(null, false);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The screen the splash opens once its loading is over. */
    private static Intent route(SplashActivity splash) {
        // peek leaves the intent in place, so polling with it does not consume the intent that the
        // next line then takes.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aStoredAdminGoesToTheAdminBoard() {
        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        Intent next = route(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(AdminBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewUserGoesToTheLogin() {
        Intent next = route(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        // The login is opened with the same "value" extra of "1" that SignupFragmentTest uses to
        // build RegistrationActivity, and a first run also stores "India" as the country
        // preference.
        assertEquals("1", next.getStringExtra("value"));
        assertEquals("India", CommonMethod.getPrefsData(app, Constants.PREF_COUNTRY_DATA, ""));
    }

    @Test
    public void aSplashLeftWhileLoadingOpensNothing() {
        // onBackPressed is called right after setup, while the splash is still loading.
        Robolectric.setupActivity(SplashActivity.class).onBackPressed();
        // the loadings run one after the other: once the next splash has routed, the first one's is over
        SplashActivity next = Robolectric.setupActivity(SplashActivity.class);
        // isFinishing turning true is the sign that this second splash has routed.
        waitFor(next::isFinishing);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes an intent off what it reads, so null here shows
        // no further start was recorded: the splash left early opened nothing.
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    @Test
    public void aLocationRefusedForGoodIsNotAskedForAgainAndAgain() {
        // Revoking the permission that setup granted makes the splash ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // refused with "don't ask again": the phone denies each further request at once
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // The same request object is still the last one, so after the denial the splash toasted
        // instead of asking again.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void anEmployeeWithoutLocationIsAskedToTurnItOnOrGoOnToTheUserBoard() {
        backend.signIn("E001", "CE001", "Emp");
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both GPS and network providers off, the splash shows its GPS dialog instead of
        // routing.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS Setting!", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The negative button declines turning location on; idling the main looper runs the work
        // the click posted, after which the user board has been started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserBoardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFingerprintLockHoldsTheRouteUntilAFingerMatches() {
        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        // "1" in PREF_LOCK turns the fingerprint lock on, the same value AddFingerprintPage stores
        // when its box is checked.
        CommonMethod.setPrefsData(app, Constants.PREF_LOCK, "1");
        // no finger enrolled: the lock can't be answered, so the app starts as usual
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        assertEquals(AdminBoardActivity.class.getName(),
                route(Robolectric.setupActivity(SplashActivity.class)).getComponent().getClassName());

        // Once a fingerprint is enrolled, the same stored lock preference holds a fresh splash
        // back.
        sensor.setHasEnrolledFingerprints(true);
        SplashActivity locked = Robolectric.setupActivity(SplashActivity.class);
        // the loading is over: the splash asks for a finger and opens nothing yet
        waitFor(() -> "Touch the fingerprint sensor to unlock".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(locked).getNextStartedActivity());

        sensor.authenticationSucceeds();
        Intent next = shadowOf(locked).getNextStartedActivity();
        // A matching finger does not route directly: the splash starts SplashActivity again, and
        // that relaunched splash, built from the same intent, routes to the admin board without
        // asking for a finger.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Intent routed = route(Robolectric.buildActivity(SplashActivity.class, next).setup().get());
        assertEquals(AdminBoardActivity.class.getName(), routed.getComponent().getClassName());
    }
}
