/*
 * Tests the forgotten-password page. setUp opens RegistrationActivity with value 1, follows its
 * forgotten-password link and waits for the page's button. ask then picks a radio choice, fills
 * its field and returns the toast that follows the press. The tests cover both lookup kinds, a
 * failure after a success on this page and on ForgetPasswordActivity, a reply that arrives after
 * the activity is recreated, and a press with no choice made.
 */
package com.IxmeTro.unioncloud.RegisterNewUI;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.registration.ForgetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFragmentTest {

    private Backend backend;
    /**
     * Kept so a test can recreate the activity while a request is running.
     */
    private ActivityController<RegistrationActivity> controller;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        controller = Robolectric.buildActivity(RegistrationActivity.class, new Intent().putExtra("value", "1")).setup();
        activity = controller.get();
        activity.findViewById(R.id.tv_forget_password).performClick();
        // The page appears only after the click, so setUp waits until its button exists.
        waitFor(() -> activity.findViewById(R.id.btnForgetPassword) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String ask(int choice, int field, String value) {
        return ask(activity, choice, field, value);
    }

    /**
     * Static so it can drive both the registration page and a separately built
     * ForgetPasswordActivity.
     */
    private static String ask(Activity page, int choice, int field, String value) {
        ((RadioButton) page.findViewById(choice)).setChecked(true);
        ((EditText) page.findViewById(field)).setText(value);
        // The press runs inside toastAfter, whose result is the toast text the assertions compare.
        return Backend.toastAfter(page.findViewById(R.id.btnForgetPassword)::performClick);
    }

    @Test
    public void theServerAnswersFromTheStoredCorporateIdAndEmail() {
        String sent = "Your Login Details send your email Please check your email";
        assertEquals(sent, ask(R.id.rb_corporate_id, R.id.edtCorporateID, Backend.CORPORATE_ID));
        assertEquals(sent, ask(R.id.rb_email_id, R.id.edtEmailID, "admin@acme.example"));
    }

    @Test
    public void aRequestThatFailsAfterOneThatWorkedIsShownAsAnError() {
        String sent = "Your Login Details send your email Please check your email";
        // the page of the login screen, and the page of its own
        ForgetPasswordActivity page = Robolectric.setupActivity(ForgetPasswordActivity.class);
        // Both pages succeed first, so the later failures show that an earlier reply is not shown
        // again.
        assertEquals(sent, ask(R.id.rb_corporate_id, R.id.edtCorporateID, Backend.CORPORATE_ID));
        assertEquals(sent, ask(page, R.id.rb_corporate_id, R.id.edtCorporateID, Backend.CORPORATE_ID));
        backend.server.stop();
        // With the server stopped, each page must report the error toast.
        assertEquals("Error Occur While Sign Up. ", ask(R.id.rb_corporate_id, R.id.edtCorporateID, Backend.CORPORATE_ID));
        assertEquals("Error Occur While Sign Up. ", ask(page, R.id.rb_corporate_id, R.id.edtCorporateID, Backend.CORPORATE_ID));
    }

    @Test
    public void aRequestStillAnswersOnceThePhoneIsTurned() {
        ((RadioButton) activity.findViewById(R.id.rb_corporate_id)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edtCorporateID)).setText(Backend.CORPORATE_ID);
        assertEquals("Your Login Details send your email Please check your email", Backend.toastAfter(() -> {
            activity.findViewById(R.id.btnForgetPassword).performClick();
            // Recreating right after the press makes the reply arrive after a new activity
            // instance exists; its toast must still appear.
            controller.recreate();
        }));
    }

    @Test
    public void nothingIsSentBeforeAChoice() {
        // Reset so the assertion sees only the toast from this press, not one left over from
        // setUp.
        ShadowToast.reset();
        activity.findViewById(R.id.btnForgetPassword).performClick();
        assertEquals("Please first select forget type ", ShadowToast.getTextOfLatestToast());
    }
}
