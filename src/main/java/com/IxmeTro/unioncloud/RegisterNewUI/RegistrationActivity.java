package com.IxmeTro.unioncloud.RegisterNewUI;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.IxmeTro.unioncloud.R;

/**
 * Holds the sign-in pages in R.id.registration_fragment: LoginFragment first, which swaps in the
 * forgotten-password and sign-up pages.
 */
public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.registration_fragment, new LoginFragment())
                    .commit();
        }
    }
}
