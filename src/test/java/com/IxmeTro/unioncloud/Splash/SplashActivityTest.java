package com.IxmeTro.unioncloud.Splash;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;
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
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.USE_FINGERPRINT);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The screen the splash opens once its loading is over (null when it opens none in time). */
    private static Intent route(SplashActivity splash) {
        long end = System.currentTimeMillis() + 4000;
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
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
        assertEquals("1", next.getStringExtra("value"));
        assertEquals("India", CommonMethod.getPrefsData(app, Constants.PREF_COUNTRY_DATA, ""));
    }

    @Test
    public void theFingerprintLockHoldsTheRouteUntilAFingerMatches() {
        backend.signIn(Backend.ADMIN, Backend.PASSWORD, "admin");
        CommonMethod.setPrefsData(app, Constants.PREF_LOCK, "1");
        SplashActivity locked = Robolectric.setupActivity(SplashActivity.class);
        assertNull(route(locked));

        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).authenticationSucceeds();
        Intent next = shadowOf(locked).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        Intent routed = route(Robolectric.buildActivity(SplashActivity.class, next).setup().get());
        assertEquals(AdminBoardActivity.class.getName(), routed.getComponent().getClassName());
    }
}
