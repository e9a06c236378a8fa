/*
 * Tests sign-in on RegistrationActivity. signIn fills the corporate id, user and password fields,
 * presses login and waits for a toast other than the expired-account one. It then returns the
 * activity the screen started, or null. The admin must reach AdminBoardActivity and an employee
 * UserBoardActivity, with the user type and related preferences stored. A wrong password or empty
 * corporate id must start nothing.
 */
package com.IxmeTro.unioncloud.RegisterNewUI;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private Backend backend;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent().putExtra("value", "1")).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as a user would, and gives the screen the app opens then (null for none). */
    public static Intent signIn(RegistrationActivity activity, String corporateId, String user, String password) {
        ((EditText) activity.findViewById(R.id.et_login_name)).setText(corporateId);
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Reset so the wait below cannot end on a toast left from an earlier press.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_login).performClick();
        // The expired-account toast does not end the wait, so the test keeps waiting for the toast
        // that gives the outcome.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().equals("Your Account Is Expire Please Renew"));
        // Null when the login started no activity, as for a refused password.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theAdminReachesTheAdminBoard() {
        Intent next = signIn(activity, Backend.CORPORATE_ID, Backend.ADMIN, Backend.PASSWORD);
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(AdminBoardActivity.class.getName(), next.getComponent().getClassName());
        // An admin sign-in stores the user type admin and the server address the backend sends
        // back.
        assertEquals("admin", CommonMethod.getPrefsData(activity, Constants.PREF_USER_TYPE, ""));
        assertEquals("service-one.example:99", CommonMethod.getPrefsData(activity, Constants.PREF_USER_IP, ""));
    }

    @Test
    public void anEmployeeReachesTheUserBoardWithItsCode() throws Exception {
        // The password used is the code prefixed with C, the same form as CE1 for E1 in the GPS
        // tests.
        Backend.staff("E001:Asha Rao");
        Intent next = signIn(activity, Backend.CORPORATE_ID, "E001", "CE001");
        assertEquals(UserBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Emp", CommonMethod.getPrefsData(activity, Constants.PREF_USER_TYPE, ""));
        // The display name stored is the part of the staff entry after the colon.
        assertEquals("Asha Rao", CommonMethod.getPrefsData(activity, Constants.PREF_DIsplayname, ""));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        assertNull(signIn(activity, Backend.CORPORATE_ID, Backend.ADMIN, "guess"));
        assertEquals("Invalid LoginName or UserName or Password ! Try Another", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the user type unset, so the default empty string comes back.
        assertEquals("", CommonMethod.getPrefsData(activity, Constants.PREF_USER_TYPE, ""));
    }

    @Test
    public void anEmptyCorporateIdIsRefused() {
        assertNull(signIn(activity, "", Backend.ADMIN, Backend.PASSWORD));
        // The empty field gets its own message, and the null above shows no screen was started.
        assertEquals("Please Enter Corporate ID !", ShadowToast.getTextOfLatestToast());
    }
}
