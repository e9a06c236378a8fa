/*
 * Checks the change-password screen with the admin signed in to the Backend helper. change() fills
 * the old and new password fields, clicks save and waits for the old field to be cleared, which
 * happens after a successful change. logIn() drives the login page on a fresh registration screen,
 * so the tests prove the stored password itself changed and not just the toast. A failed change
 * must keep both fields filled so it can be retried.
 */
package com.IxmeTro.unioncloud.dashboard.user;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.LoginFragmentTest;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Change_passwordActivityTest {

    private Backend backend;
    private Change_passwordActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.adminSignedIn();
        // Created after the admin sign-in so the screen acts for that session, and shared by all
        // steps of one test.
        activity = Robolectric.setupActivity(Change_passwordActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void change(String oldPassword, String newPassword) {
        EditText old = activity.findViewById(R.id.et_company_name);
        old.setText(oldPassword);
        ((EditText) activity.findViewById(R.id.et_adress)).setText(newPassword);
        activity.findViewById(R.id.btn_save_company_master).performClick();
        // A failed change does not clear this field, so the wait only ends on success.
        waitFor(() -> old.getText().length() == 0);
    }

    /** Signs in on the login page with that password, and gives the screen the app opens then (null for none). */
    private static Intent logIn(String password) {
        RegistrationActivity login = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent().putExtra("value", "1")).setup().get();
        // Returns the intent the login opens, and a refused password yields null.
        return LoginFragmentTest.signIn(login, Backend.CORPORATE_ID, Backend.ADMIN, password);
    }

    @Test
    public void theNextLoginTakesTheNewPasswordOnly() {
        change(Backend.PASSWORD, "n3w-pass");
        assertEquals("Your Password successfully Changed", ShadowToast.getTextOfLatestToast());
        // The old password must no longer sign in once the change has gone through.
        assertNull(logIn(Backend.PASSWORD));
        assertEquals(AdminBoardActivity.class.getName(), logIn("n3w-pass").getComponent().getClassName());
    }

    @Test
    public void aChangeThatFailsAfterOneThatWorkedIsNotShownAsDone() {
        change(Backend.PASSWORD, "n3w-pass");
        // Stopped after one successful change, so this checks that an earlier success does not
        // make the later failure look done.
        backend.server.stop();
        EditText old = activity.findViewById(R.id.et_company_name);
        old.setText("n3w-pass");
        ((EditText) activity.findViewById(R.id.et_adress)).setText("other-pass");
        assertEquals(activity.getString(R.string.some_error_occured_please_try_again),
                Backend.toastAfter(activity.findViewById(R.id.btn_save_company_master)::performClick));
        // Both fields keep what was typed, so the user can retry without retyping.
        assertEquals("n3w-pass", old.getText().toString());
        assertEquals("other-pass", ((EditText) activity.findViewById(R.id.et_adress)).getText().toString());
    }

    @Test
    public void refusesAnEmptyNewPassword() {
        ((EditText) activity.findViewById(R.id.et_company_name)).setText(Backend.PASSWORD);
        // The toast is read with no wait, so the empty-field check has already happened by the
        // time the click returns.
        activity.findViewById(R.id.btn_save_company_master).performClick();
        assertEquals("Please Enter New Password !", ShadowToast.getTextOfLatestToast());
    }
}
