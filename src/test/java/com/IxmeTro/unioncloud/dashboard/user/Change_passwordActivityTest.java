package com.IxmeTro.unioncloud.dashboard.user;

import static com.IxmeTro.unioncloud.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.IxmeTro.unioncloud.Backend;
import com.IxmeTro.unioncloud.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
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
        waitFor(() -> old.getText().length() == 0);
    }

    private static String loginType(String password) throws Exception {
        SoapObject reply = (SoapObject) Backend.call("Login", "loginname", Backend.CORPORATE_ID,
                "username", Backend.ADMIN, "pwd", password);
        return reply.getProperty(1).toString();
    }

    @Test
    public void theNextLoginTakesTheNewPasswordOnly() throws Exception {
        change("wrong", "n3w-pass");
        assertEquals("admin", loginType(Backend.PASSWORD));

        change(Backend.PASSWORD, "n3w-pass");
        assertEquals("Your Password successfully Changed", ShadowToast.getTextOfLatestToast());
        assertEquals("admin", loginType("n3w-pass"));
        assertEquals("no", loginType(Backend.PASSWORD));
    }

    @Test
    public void refusesAnEmptyNewPassword() {
        ((EditText) activity.findViewById(R.id.et_company_name)).setText(Backend.PASSWORD);
        activity.findViewById(R.id.btn_save_company_master).performClick();
        assertEquals("Please Enter New Password !", ShadowToast.getTextOfLatestToast());
    }
}
