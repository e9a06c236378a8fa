package com.IxmeTro.unioncloud.RegisterNewUI;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFragmentTest {

    private Backend backend;
    private RegistrationActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.buildActivity(RegistrationActivity.class, new Intent().putExtra("value", "1")).setup().get();
        activity.findViewById(R.id.tv_forget_password).performClick();
        waitFor(() -> activity.findViewById(R.id.btnForgetPassword) != null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String ask(int choice, int field, String value) {
        ((RadioButton) activity.findViewById(choice)).setChecked(true);
        ((EditText) activity.findViewById(field)).setText(value);
        return Backend.toastAfter(activity.findViewById(R.id.btnForgetPassword)::performClick);
    }

    @Test
    public void theServerAnswersFromTheStoredCorporateIdAndEmail() {
        String sent = "Your Login Details send your email Please check your email";
        assertEquals(sent, ask(R.id.rb_corporate_id, R.id.edtCorporateID, Backend.CORPORATE_ID));
        assertEquals(sent, ask(R.id.rb_email_id, R.id.edtEmailID, "admin@acme.example"));
    }

    @Test
    public void nothingIsSentBeforeAChoice() {
        ShadowToast.reset();
        activity.findViewById(R.id.btnForgetPassword).performClick();
        assertEquals("Please first select forget type ", ShadowToast.getTextOfLatestToast());
    }
}
