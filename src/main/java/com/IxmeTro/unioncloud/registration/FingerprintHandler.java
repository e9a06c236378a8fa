/*
 * Receives fingerprint authentication results from FingerprintManager and reacts to them through
 * the context it was built with. A caller passes in the manager and crypto object to startAuth,
 * which registers this object as the callback. After that the framework drives the flow: an
 * unrecognised finger shows an error toast, a hint shows an info toast, errors are ignored, and a
 * match opens SplashActivity.
 */
package com.IxmeTro.unioncloud.registration;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.IxmeTro.unioncloud.Splash.SplashActivity;

import es.dmoral.toasty.Toasty;

@TargetApi(23)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private CancellationSignal cancellationSignal;
    private Context context;

    public FingerprintHandler(Context mContext) {
        context = mContext;
    }


    /**
     * Each call makes a new CancellationSignal and stores it in the field, replacing any signal
     * from an earlier call.
     */
    public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject) {

        cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT permission the method returns quietly, no scan is started
        // and none of the callbacks below ever fire.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passes flags 0 and a null handler, with this object as the callback that receives every
        // result.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    /**
     * Errors such as a cancelled or locked-out sensor end here with no message, so the user gets
     * no feedback for them.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {


    }


    @Override
    public void onAuthenticationFailed() {
        Toasty.error(context, "Authentication failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        Toasty.info(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
    }

    /**
     * A match starts SplashActivity from the stored context; the result and its crypto object are
     * not read.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        Intent n = new Intent(this.context, SplashActivity.class);
        this.context.startActivity(n);

    }
}
