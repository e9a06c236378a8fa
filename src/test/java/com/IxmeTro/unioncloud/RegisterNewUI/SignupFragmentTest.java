/*
 * Drives the registration screen's sign-up form against a Backend started for each test and
 * stopped after it. Setup opens RegistrationActivity with the "value" extra set to "1", clicks
 * tv_signup to bring up the form and waits for its button. Each test then fills the form through
 * signUp and reads the toast its click produced. A free corporate id registers and can then sign
 * in through LoginFragmentTest.signIn to reach the admin board, while Backend.CORPORATE_ID is
 * refused and the form stays on screen.
 */
package com.IxmeTro.unioncloud.RegisterNewUI;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.dashboard.admin.AdminBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupFragmentTest {

    private Backend backend;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.buildActivity(RegistrationActivity.class, new Intent().putExtra("value", "1")).setup().get();
        activity.findViewById(R.id.tv_signup).performClick();
        // The form appears after the click rather than at once, so nothing touches its fields
        // until btn_signup can be found.
        waitFor(() -> activity.findViewById(R.id.btn_signup) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only the corporate id and email vary; user name and password stay fixed so a successful
     * sign-up can be followed by a login as "boss" with "pass1".
     */
    private void signUp(String corporateId, String email) {
        ((EditText) activity.findViewById(R.id.et_signup_corporate_id)).setText(corporateId);
        ((EditText) activity.findViewById(R.id.et_signup_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_signup_user_name)).setText("boss");
        ((EditText) activity.findViewById(R.id.et_signup_password)).setText("pass1");
        Backend.toastAfter(activity.findViewById(R.id.btn_signup)::performClick);
    }

    @Test
    public void aNewCompanySignsUpThenLogsIn() {
        signUp("GLOBEX", "office@globex.example");
        assertEquals("Registration Successfully", ShadowToast.getTextOfLatestToast());
        // The login form must be back on screen before LoginFragmentTest.signIn can fill it.
        waitFor(() -> activity.findViewById(R.id.btn_login) != null);
        Intent next = LoginFragmentTest.signIn(activity, "GLOBEX", "boss", "pass1");
        assertEquals(AdminBoardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTakenCorporateIdIsRefused() {
        signUp(Backend.CORPORATE_ID, "other@acme.example");
        assertEquals("This Corporate Id Already Exists", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_signup).isShown());
    }
}
