/*
 * Full-screen settings screen with one checkbox that turns a fingerprint-lock preference on or
 * off. onCreate reads PREF_LOCK, checks the box only when the value is "1", and picks the message
 * to match. It registers the listener only after that, so the initial setChecked doesn't rewrite
 * the preference or show a toast. Ticking the box stores "1" and then checks whether the device
 * has an enrolled fingerprint and a secure lock screen. Unticking it stores "0".
 */
package com.IxmeTro.unioncloud.dashboard;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import es.dmoral.toasty.Toasty;

public class AddFingerprintPage extends Activity implements CompoundButton.OnCheckedChangeListener {

    TextView textMessage;
    CheckBox simpleCheck ;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings must be applied before setContentView. Android rejects
        // requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_finger_page);

        textMessage =  findViewById(R.id.textMessage);
        simpleCheck =  findViewById(R.id.simpleCheck);

        // Any stored value other than "1", including the "" default for a missing key, shows the
        // box unchecked.
        if(CommonMethod.getPrefsData(this,Constants.PREF_LOCK,"").equals("1")){
            simpleCheck.setChecked(true);
            textMessage.setText(R.string.check_box_uncheck_message);
        }else {
            simpleCheck.setChecked(false);
            textMessage.setText(R.string.check_box_message);
        }

        simpleCheck.setOnCheckedChangeListener(this);
    }

    /**
     * Click handler, presumably wired from the layout, that closes this screen and returns to the
     * previous one.
     */
    public void toBackDashboard(View view)
    {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if(isChecked){
            // The preference is saved before the hardware checks, so it stays "1" whichever branch
            // goToFingerprintActivity takes.
            CommonMethod.setPrefsData(this,Constants.PREF_LOCK,"1");
            goToFingerprintActivity();
        }else {
            CommonMethod.setPrefsData(this,Constants.PREF_LOCK,"0");
            Toasty.success(this, "Fingerprint security removed successfully!", Toast.LENGTH_LONG).show();
        }
    }

    public void goToFingerprintActivity(){
        // The managers are fetched on each tick rather than in onCreate.
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        try {
            // With enrolled fingerprints, only the lock-screen state decides which toast appears.
            // With none, the security settings screen is opened.
            if (fingerprintManager.hasEnrolledFingerprints()) {

                if (!keyguardManager.isKeyguardSecure()) {
                    Toasty.info(this, "Please enable lock screen security in your device's Settings", Toast.LENGTH_LONG).show();
                }else
                    Toasty.success(this, "Fingerprint security added successfully!", Toast.LENGTH_LONG).show();

            } else {
                // Redirect the user to enroll a fingerprint
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            }
        }catch (Exception e)
        {
            // Any exception from the calls above, such as one thrown through a missing fingerprint
            // manager, ends here with a warning toast instead of a crash.
            e.printStackTrace();
            Toasty.warning(this, "Finger Print Lock Not Available", Toast.LENGTH_LONG).show();
        }

    }

}
