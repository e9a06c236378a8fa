/*
 * Lets the user pick a country from a spinner, saves the choice in shared preferences and then
 * opens RegistrationActivity. Selection events go through onItemSelected, which writes the
 * preference for real entries and then routes on the stored value rather than the current pick. So
 * a country saved earlier sends the user on at once, even when the spinner only reports its
 * placeholder. The back button asks for confirmation before closing the app's activities.
 */
package com.IxmeTro.unioncloud.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.RegisterNewUI.RegistrationActivity;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

public class SelectCountryActivity extends Activity implements AdapterView.OnItemSelectedListener {
    /**
     * Index 0 is a placeholder, and the listener maps indices 1 and 2 to the two countries.
     */
    String[] countries = {"Select Country", "India", "Sri Lanka"};
    private Spinner spin;
    private Context mContext;
    String data = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_country);
        mContext = this;
        spin = (Spinner)findViewById(R.id.spinner1);
        CountryArrayAdapter countryArrayAdapter = new CountryArrayAdapter(this,countries);
        spin.setAdapter(countryArrayAdapter);
        spin.setOnItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        // finishAffinity closes this activity and those below it in the task that
                        // share its affinity, which leaves the app.
                        finishAffinity();
                    }
                }).create().show();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0, the placeholder, writes nothing, so an earlier saved country survives the
        // spinner's first selection event when the screen opens.
        if (position == 1) {
            data = countries[position];
            CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, data);
        } else if (position == 2) {
            data = countries[position];
            CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, data);
        }

        // Routing reads the saved value, not the position. For example, if "Sri Lanka" was stored
        // earlier, the first callback at position 0 still leads to RegistrationActivity straight
        // away.
        String country = CommonMethod.getPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "").trim();

        // An empty or unknown stored value matches no case, so the user stays on this screen.
        switch (country) {
            case "India":
                CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "India");
                Intent intent = new Intent(SelectCountryActivity.this, RegistrationActivity.class);
                // Both countries send the same extra, "1", to RegistrationActivity; the country
                // itself travels only through the preference.
                intent.putExtra("value", "1");
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from registration
                // does not return here.
                finish();
                break;
            case "Sri Lanka":
                CommonMethod.setPrefsData(mContext, Constants.PREF_COUNTRY_DATA, "Sri Lanka");
                Intent intent1 = new Intent(SelectCountryActivity.this, RegistrationActivity.class);
                intent1.putExtra("value", "1");
                startActivity(intent1);
                finish();
                break;

        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
