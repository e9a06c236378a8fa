/*
 * Runs a screen where the user marks GPS attendance with a camera photo. onCreate connects a
 * location client, checks the device location settings and loads a map; each my-location fix
 * stores latitude and longitude, draws a marker and starts GetAddressTask. The capture button
 * requires automatic date and time, may first ask for a remark, checks permissions and opens the
 * camera. onActivityResult scales and base64-encodes the photo, then MarkAttendace either sends it
 * in a SOAP request through UpdateAttendanceMarkAynskTask when online or stores it through
 * DatabaseHandler when offline. The found flag is set by the installed-app scan in onResume and is
 * read by both paths to prefix the address with "Fake GPS : ".
 */
package com.IxmeTro.unioncloud.dashboard.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.gps.GPSTracker;
import com.IxmeTro.unioncloud.gps.GetAddressTask;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.IxmeTro.unioncloud.utils.DatabaseHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MarkAttendance extends FragmentActivity implements OnMapReadyCallback,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMyLocationButtonClickListener,View.OnClickListener

{

    /**
     * Request code that ties the camera intent to the only branch onActivityResult handles; any
     * other request code, such as the date-settings screen or the location-settings dialog, is
     * ignored there.
     */
    private static final int CAMERA_REQUEST_UPLOAD = 5001;
    /**
     * Request code passed by permissionChecker; onRequestPermissionsResult has an empty body, so
     * the grant result is not read here.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private Context mContext;

    private String Address1;
    /**
     * location2 holds the "You are at [Lat: ...]" text built on each map fix.
     */
    public static String address, location2;
    /**
     * Last fix from the map's my-location listener; it stays 0.0 until the first fix arrives, and
     * both the SOAP request and the local save send whatever value it holds.
     */
    private double latitude;
    private double longitude;
    private TextView locationText, addressText;
    private Button btnCapturePicture;
    private GoogleMap map;
    private GoogleApiClient googleApiClient;
    /**
     * Filled as a side effect of encodeTobase64 with the JPEG bytes of the last encoded bitmap.
     */
    public byte[] imageBytes;
    /**
     * Base64 JPEG of the 60x70 scaled photo, set in onActivityResult and encoded again in the
     * upload task.
     */
    String ImageData;
    private Bitmap bitmap;
    String addressIs;
    private ImageView IVUser;
    private ProgressDialog pDialog;
    List<ResolveInfo> pkgAppsList;

    private Uri fileUri;
    private static final String TAG = "MarkAttendance";


    /**
     * Default target; onCreate replaces SOAP_ACTION and METHOD_NAME according to domainName, so
     * these defaults only apply before onCreate runs.
     */
    private String NAMESPACE = "http://tempuri.org/";
    private String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhotonew";

    private String METHOD_NAME = "MarkGpsAttendancewithPhotonew";

    SimpleDateFormat sdf;
    String sTemp2;
    /**
     * Endpoint built in onCreate from the stored host preference; it stays empty until then.
     */
    public String URL = "";

    String loginUser;
    String username;
    String password;
    /**
     * Text of the SOAP response, or null when the call or request building throws.
     */
    private String imeinumber, results;
    /**
     * Set only by the OK button of dialogRemark, so it stays null when the remark dialog was never
     * shown.
     */
    String remarkValue;
    TelephonyManager tm;
    Handler mHandler;
    String domainName;
    GPSTracker gps;
    ArrayList<String> installedapplist;
    /**
     * Written by GetInstallApps on a worker thread and read by MarkAttendace and the upload task;
     * true means some installed app's label contains "Fake".
     */
    boolean found = false;
    private DatabaseHandler dbHandlers;
    String isExaption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the platform throws when
        // the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mark_attendance);
        mContext = MarkAttendance.this;

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The stored host decides both the endpoint and whether the remark dialog is shown; an
        // empty default selects the non-remark path.
        domainName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");
        Log.i(getClass().getName(), "domain ip is " + domainName);

        // Null on a fresh create, so the client is built and connected once per activity instance.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();

            googleApiClient.connect();

            // Balanced accuracy, a 30 s interval and a 5 s fastest interval; this request is used
            // only to build the settings check, and no updates are requested with it in this
            // class.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Marks location as required, so when settings need changing the resolution dialog is
            // offered instead of only a status code.
            builder.setAlwaysShow(true);

            // The result is posted back on the main thread after onCreate returns, so
            // btnCapturePicture is already assigned when checkPermissGrant disables it.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                    .checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    final LocationSettingsStates state = result.getLocationSettingsStates();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            // Settings are fine, so only camera and storage permissions remain to
                            // be requested.
                            checkPermissGrant();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {

                                // Show the dialog by calling startResolutionForResult().
                                status.startResolutionForResult(MarkAttendance.this, 1000);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        // The raw status name is shown because the settings cannot be fixed from
                        // inside the app.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Toast.makeText(MarkAttendance.this,
                                    "SETTINGS_CHANGE_UNAVAILABLE", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                }
            });
        }


        locationText = findViewById(R.id.location);
        addressText = findViewById(R.id.address);

        // The map loads asynchronously; until onMapReady runs, map is null and no coordinates are
        // known.
        MymapFragment();

        if (domainName.equalsIgnoreCase("unioncloud.ubm.hk:99")) {
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendancewithPhotonew";
            SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhotonew";
            METHOD_NAME = "MarkGpsAttendancewithPhotonew";

        } else {
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendancewithPhoto";
            SOAP_ACTION = "http://tempuri.org/MarkGpsAttendancewithPhoto";
            METHOD_NAME = "MarkGpsAttendancewithPhoto";
        }
        mHandler = new Handler();


        IVUser = (ImageView) findViewById(R.id.iv_userimage);

        btnCapturePicture = findViewById(R.id.btnCapturePicture);
        TextView btnMapType = findViewById(R.id.btn_map_type);

        btnMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maptypeView();
            }
        });


        // Flow on tap: auto-time check, optional remark dialog, permission check, then camera; the
        // photo result continues in onActivityResult.
        btnCapturePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "onClick: "+installedapplist );


                // The attendance time is read from the device clock in both the upload and the
                // offline save, so a manually set clock is refused here.
                boolean enable = isTimeAutomatic(mContext);

                if (enable) {


                    // This host requires a remark; the dialog's OK button then repeats the
                    // permission and camera steps below.
                    if (domainName.equalsIgnoreCase("unioncloud.ubm.hk:99")) {

                        dialogRemark();


                    } else {


                        // On API 25 and above all four camera, storage and location permissions
                        // must be granted before the camera opens; below that the camera opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {


                            if (checkGpsPerm()) {

                                previewCapturedImage();

                            } else {

                                permissionChecker();
                            }

                        } else {

                            previewCapturedImage();

                        }
                    }


                } else {
                    Toast.makeText(mContext, "Before mark attendance you have to enable Automatic Date & Time from setting.", Toast.LENGTH_LONG).show();
                    // Request code 0 is not handled in onActivityResult, so returning from
                    // settings does not retry the capture; the user has to tap again.
                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);

                }

            }
        });


        // This value is only logged; the capture button checks auto-time again on each tap.
        boolean enable = isTimeAutomatic(mContext);


        Log.i(getClass().getName(), "kaku from mark attendance " + enable);


        // Created last in onCreate; only the offline branch of MarkAttendace uses it.
        dbHandlers = new DatabaseHandler(MarkAttendance.this);


    }

    private void maptypeView() {
        // The labels double as keys in the click handler, so renaming one here without changing
        // the equals checks leaves that option doing nothing.
        final CharSequence[] options = {"Normal", "Hybrid", "Satellite"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Map Type");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // map stays null until onMapReady, so choosing a type before the map loads throws
                // and is reported by the error toast below.
                try {
                    if (options[which].equals("Normal")) {
                        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    } else if (options[which].equals("Hybrid")) {

                        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);


                    } else if (options[which].equals("Satellite")) {

                        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    Toasty.error(mContext, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();


                }

            }
        });
        builder.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

        Log.i(getClass().getName(), "kaku..................... ");


        // Rescanning on every resume lets found change when a matching app is installed or removed
        // while the screen is in the background.
        new GetInstallApps().execute();
    }


    /**
     * Background scan of installed application labels that sets found; its returned string is
     * empty and nothing is done after the scan finishes.
     */
    class GetInstallApps extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                final PackageManager packageManager = mContext.getPackageManager();

                installedapplist = new ArrayList<String>();
                // Flag 0 asks for the installed applications with no extra metadata; only their
                // labels are used.
                List<ApplicationInfo> installedAppsInfo = packageManager.getInstalledApplications(0);
                for (ApplicationInfo info : installedAppsInfo) {
                    String applicationName = packageManager.getApplicationLabel(info).toString();
                    Log.e(TAG, "getInstalledApps: " + applicationName);


                    installedapplist.add(applicationName);

                }

                // Reset before the scan so that removing a matching app clears the flag on the
                // next resume.
                found = false;
                for (int i = 0; i < installedapplist.size(); i++) {

                    // Case-sensitive substring test: a label "Fake GPS Location" sets found, while
                    // "fake gps" or "FAKE GPS" do not.
                    if (installedapplist.get(i).contains("Fake")) {

                        found = true;

                    }
                }


                Log.e(TAG, "doInBackground: fake app found is  " + found);


            } catch (Exception exception) {

                // If the scan throws part-way, found keeps whatever the loop had already set.
                exception.printStackTrace();
            }


            return "";

        }
    }


    private void MymapFragment() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync calls onMapReady on this activity once the map is ready.
        mapFragment.getMapAsync(this);
    }

    private void checkPermissGrant() {
        // Either missing permission disables and greys the button; the location change listener
        // re-enables it on the next fix.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {

            /********** Make App Capture Button enabled false if not available permission **********/
            btnCapturePicture.setEnabled(false);
            btnCapturePicture.setBackgroundColor(Color.GRAY);

            /********** Single Permissions Request **********/
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    0);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the permission check, so maptypeView works even when location permission
        // is missing.
        map = googleMap;
        // Without either location permission the method returns here, so no my-location layer or
        // listener is set and no coordinates or address are ever produced on this screen.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        // All coordinate updates, marker redraws and address lookups come from this listener.
        map.setOnMyLocationChangeListener(myLocationChangeListener());
        map.setOnMyLocationButtonClickListener(this);
    }


    /**
     * Non-cancelable remark prompt; after OK it follows the same version and permission checks as
     * the capture button.
     */
    public void dialogRemark() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View mView = layoutInflaterAndroid.inflate(R.layout.remark_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(mView);

        final EditText userInput = mView.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override

                    public void onClick(DialogInterface dialogBox, int id) {

                        // Concatenating with "" keeps remarkValue a string, so an empty field
                        // sends "" instead of null.
                        remarkValue = "" + userInput.getText().toString();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {


                            if (checkGpsPerm()) {

                                previewCapturedImage();

                            } else {

                                permissionChecker();
                            }
                        } else {

                            previewCapturedImage();

                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();

    }


    @Override
    public boolean onMyLocationButtonClick() {
        myLocationChangeListener();
        return true;
    }

    private GoogleMap.OnMyLocationChangeListener myLocationChangeListener() {
        return new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Clearing first keeps a single "Current Position" marker on the map.
                map.clear();


                locationText.setVisibility(View.VISIBLE);
                addressText.setVisibility(View.VISIBLE);

                // Undoes the disabled grey state set by checkPermissGrant whenever a fix arrives,
                // restoring the normal button background.
                btnCapturePicture.setEnabled(true);

                btnCapturePicture.setBackground(ContextCompat.getDrawable(MarkAttendance.this, R.drawable.orange_button_background));


                LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
                // These fields are what the upload and the offline save send, so a capture uses
                // the latest fix rather than the one at the moment the camera opened.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(loc);
                markerOptions.title("Current Position");


                markerOptions.snippet("Latitude:" + latitude + ",Longitude:" + longitude);

                map.addMarker(markerOptions);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(loc);
                CameraUpdateFactory.zoomBy(4);
                map.moveCamera(cameraUpdate);
                // The camera first jumps to the point, then animates to zoom level 18 around it.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 18));


                location2 = "You are at [Lat: " + latitude + " ; Long: " + longitude + " ]";
                locationText.setText(location2);


                // A new GetAddressTask starts on every fix, taking the coordinates as decimal
                // strings.
                new GetAddressTask(MarkAttendance.this).execute(String.valueOf(latitude), String.valueOf(longitude));

            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows the address line and stores it in Address1, but MarkAttendace replaces Address1 with
     * the ATTENDANCE_ADDRESS preference before sending or saving.
     */
    public void callBackDataFromAsyncTask(final String addressLine) {
        Log.e(TAG, "callBackDataFromAsyncTask: " + addressLine);
        Address1 = addressLine;

        addressIs = addressLine;
        addressText.setText(addressLine);


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save file url in bundle as it will be null on screen orientation
        // changes
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // get the file url
        fileUri = savedInstanceState.getParcelable("file_uri");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_REQUEST_UPLOAD) {
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // display it in image view

                Log.e(TAG, "onActivityResult: on activity result");


                // For a capture intent started without an output URI this can be null; the extras
                // branch below handles that case.
                fileUri = data.getData();


                // The camera returns a small thumbnail under the "data" extra when no output URI
                // was given, which is how previewCapturedImage starts it.
                if (data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");

                    // Scaled to 60 wide by 70 high whatever the source proportions, which keeps
                    // the base64 payload small; true turns on bilinear filtering.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 60, 70, true);


                    IVUser.setImageURI(fileUri);
                    ImageData = encodeTobase64(bitmap);

                    // Called only after ImageData is set, so the offline save always has a photo
                    // string.
                    MarkAttendace();

                } else {
                    try {
                        // Fallback that loads the full image from the returned URI; an IOException
                        // shows the failure toast and nothing is marked.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);


                        bitmap = Bitmap.createScaledBitmap(bitmap, 60, 70, true);


                        IVUser.setImageURI(fileUri);
                        ImageData = encodeTobase64(bitmap);

                        MarkAttendace();


                    } catch (IOException e) {
                        Toasty.error(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                        Log.i("exceptioncomehere", "Exception:" + e.toString());
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toasty.info(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toasty.error(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }


    private void previewCapturedImage() {

        // No EXTRA_OUTPUT is passed, so the result comes back as the thumbnail in the intent
        // extras.
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult( intentCapture, CAMERA_REQUEST_UPLOAD );


    }


    public void enableStrictMode() {
        // permitAll removes StrictMode checks only on the calling thread; the upload task calls it
        // from its worker thread before the network call.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);
    }


    @SuppressLint("InlinedApi")
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the best JPEG setting; the bytes are also kept in imageBytes.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        imageBytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, and these go into the Photo field as
        // they are.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public boolean containsIgnoreCase(String str, String subString) {
        // An empty subString returns true before any null check, even when str is null.
        if (subString.equals(""))
            return true;
        if (str == null || subString == null || str.equals(""))
            return false;
        // LITERAL treats subString as plain text, so characters such as "." or "(" are not regex
        // syntax; for example ("Fake GPS", "fake") returns true. The two flags are distinct bits,
        // so adding them equals or-ing them.
        Pattern pattern = Pattern.compile(subString, Pattern.CASE_INSENSITIVE
                + Pattern.LITERAL);
        return pattern.matcher(str).find();
    }


    /**
     * Marks GPS photo attendance through the SOAP web service, or saves it locally when offline.
     */


    public void MarkAttendace() {

        Log.i(getClass().getName(), "VALUE FORM ADDRESS" + CommonMethod.getPrefsData(mContext, Constants.ATTENDANCE_ADDRESS, ""));
        // The address actually sent comes from this preference with "" as default, not from the
        // value shown by callBackDataFromAsyncTask.
        Address1 = CommonMethod.getPrefsData(mContext, Constants.ATTENDANCE_ADDRESS, "");

        Log.i(getClass().getName(), "Now address iss" + Address1);


        // Online: upload now. Offline: store a row locally with the same fields.
        if (CommonMethod.isOnline(mContext)) {

            // A new GPSTracker is made on each attempt; its only use here is to check whether
            // location can be read and to show the settings alert.
            gps = new GPSTracker(MarkAttendance.this);

            // check if GPS enabled
            if (gps.canGetLocation()) {


                if (Address1 != null) {

                    // A placeholder address still containing "Please wait" blocks the upload; the
                    // user must take the photo again after the address resolves.
                    if (Address1.contains("Please wait")) {
                        Toast.makeText(gps, "No address found. Please wait...", Toast.LENGTH_SHORT).show();

                    } else {


                        // The task builds and sends the SOAP request and shows the outcome in
                        // onPostExecute.
                        new UpdateAttendanceMarkAynskTask().execute("");


                    }

                } else if (Address1 == null) {

                    Toasty.info(MarkAttendance.this, "No address found!", Toast.LENGTH_LONG).show();
                } else {
                    Toasty.error(this, "Error Invalid address please try again later!", Toast.LENGTH_LONG).show();
                }


            } // end gps
            else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }


        } else {

            // Month/day/year with a 24-hour hour:minute time in English, the same format the
            // upload task sends as temp2.
            sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
            long milliSeconds = System.currentTimeMillis();
            sTemp2 = sdf.format(milliSeconds);

            // getDeviceId below requires READ_PHONE_STATE, so without it the attendance is not
            // saved and permissions are requested instead.
            if (
                    ActivityCompat.checkSelfPermission(MarkAttendance.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                Toasty.error(MarkAttendance.this, "Attendance not saved. Please allow the phone permission and try again.", Toast.LENGTH_LONG).show();
                permissionChecker();
                return;
            }
            loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
            username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
            String userIp = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "");

            Log.d(getClass().getName(), "loginUser=" + loginUser);
            Log.d(getClass().getName(), "username=" + username);
            Log.d(getClass().getName(), "DATE=" + sTemp2);
            Log.d(getClass().getName(), "imeinumber=" + imeinumber);
            Log.d(getClass().getName(), "latitude=" + latitude);
            Log.d(getClass().getName(), "longitude =" + longitude);
            Log.d(getClass().getName(), "Address1=" + Address1);
            Log.d(getClass().getName(), "ImageData=" + ImageData);
            // The device ID is read after the log lines above, so those logs show the previous
            // value.
            imeinumber = tm.getDeviceId();

            Log.e(TAG, "MarkAttendace:  " + found);


            // Offline rows carry the fake-app mark in the address itself, for example "Main Road"
            // becomes "Fake GPS : Main Road".
            if (found) {

                Address1 = "Fake GPS : " + Address1;

            } else {

                Address1 = Address1;
            }


            // The remark host stores the remark (possibly null) and every other host stores "N/A",
            // matching which SOAP operation takes remark fields.
            if (userIp.equalsIgnoreCase("unioncloud.ubm.hk:99")) {


                dbHandlers.saveAttendanceInLocal(userIp, loginUser, username, sTemp2, "0", (imeinumber), "" + latitude, "" + longitude,
                        Address1, ImageData, remarkValue);


            } else {


                dbHandlers.saveAttendanceInLocal(userIp, loginUser, username, sTemp2, "0", (imeinumber), "" + latitude, "" + longitude,
                        Address1, ImageData, "N/A");


            }

            Toasty.success(MarkAttendance.this, "You are not connected to internet, attendance will save in local. when internet available your attendance automatically mark.", Toast.LENGTH_LONG).show();

        }


    }


    @SuppressLint("InlinedApi")
    private class UpdateAttendanceMarkAynskTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Non-cancelable dialog shown on the main thread for the length of the request; it is
            // dismissed in both doInBackground and onPostExecute.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @SuppressLint({"HardwareIds", "MissingPermission"})
        @Override
        protected String doInBackground(String... params) {


            try {
                // The photo is encoded again from bitmap here, so ImageData reflects the latest
                // capture even if it was changed elsewhere.
                ImageData = encodeTobase64(bitmap);
                enableStrictMode();

                loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                // The stored password is sent in plain form as the pwd field alongside the login
                // name.
                password = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");
                imeinumber = tm.getDeviceId();
                String lat = Double.toString(latitude);
                String log = Double.toString(longitude);
                String addresss = Address1;


                // Properties are written in the order they are added, and all values, coordinates
                // included, are sent as strings.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                PropertyInfo loginname = new PropertyInfo();

                loginname.setName("loginname");
                loginname.setValue(loginUser);
                loginname.setType(String.class);
                request.addProperty(loginname);

                PropertyInfo usernameInfo = new PropertyInfo();

                usernameInfo.setName("username");
                usernameInfo.setValue(username);
                usernameInfo.setType(String.class);
                request.addProperty(usernameInfo);

                PropertyInfo pwd = new PropertyInfo();

                pwd.setName("pwd");
                pwd.setValue(password);
                pwd.setType(String.class);
                request.addProperty(pwd);

                PropertyInfo lan = new PropertyInfo();

                lan.setName("lan");
                lan.setValue(lat);
                lan.setType(String.class);
                request.addProperty(lan);


                PropertyInfo logInfo = new PropertyInfo();

                logInfo.setName("log");
                logInfo.setValue(log);
                logInfo.setType(String.class);
                request.addProperty(logInfo);

                PropertyInfo photo = new PropertyInfo();

                photo.setName("Photo");
                photo.setValue(ImageData);
                photo.setType(String.class);
                request.addProperty(photo);


                PropertyInfo imei = new PropertyInfo();

                imei.setName("Imei");
                imei.setValue((imeinumber));
                imei.setType(String.class);
                request.addProperty(imei);

                // Address1 here comes straight from the preference without the offline prefix, so
                // the "Fake GPS : " mark is added only once.
                if (found) {

                    PropertyInfo temp1 = new PropertyInfo();

                    temp1.setName("temp1");
                    temp1.setValue("Fake GPS : " + addresss);
                    temp1.setType(String.class);
                    request.addProperty(temp1);


                    Log.e(TAG, "doInBackground: " + addresss);

                } else {


                    PropertyInfo temp1 = new PropertyInfo();

                    temp1.setName("temp1");
                    temp1.setValue(addresss);
                    temp1.setType(String.class);
                    request.addProperty(temp1);


                    Log.e(TAG, "doInBackground: " + addresss);


                }

                // Only the "...new" operation chosen for this host takes remark1 to remark3;
                // remark2 and remark3 are always empty.
                if (domainName.equalsIgnoreCase("unioncloud.ubm.hk:99")) {


                    PropertyInfo remark1 = new PropertyInfo();

                    remark1.setName("remark1");
                    remark1.setValue(remarkValue);
                    remark1.setType(String.class);
                    request.addProperty(remark1);

                    PropertyInfo remark2 = new PropertyInfo();

                    remark2.setName("remark2");
                    remark2.setValue("");
                    remark2.setType(String.class);
                    request.addProperty(remark2);

                    PropertyInfo remark3 = new PropertyInfo();

                    remark3.setName("remark3");
                    remark3.setValue("");
                    remark3.setType(String.class);
                    request.addProperty(remark3);

                }


                // Device clock time, which is why the capture button insists on automatic date and
                // time.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH);
                long milliSeconds = System.currentTimeMillis();
                String sTemp = sdf.format(milliSeconds);

                PropertyInfo temp2 = new PropertyInfo();

                temp2.setName("temp2");
                temp2.setValue(sTemp);
                temp2.setType(String.class);
                request.addProperty(temp2);
                Log.e(TAG, "doInBackground: date" + sTemp);


                // SOAP 1.1 with dotNet set makes ksoap2 write parameters in the form ASP.NET
                // services expect.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                // Set output SOAP object
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

                Log.e(TAG, "doInBackground: " + URL);

                // With debug on, the transport keeps the raw request and response text.
                androidHttpTransport.debug = true;
                try {

                    // Invoke web service
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // Get the response
                    SoapObject response = (SoapObject) envelope.getResponse();

                    // The whole response object is turned into text; onPostExecute cuts the
                    // location name out of it.
                    results = response.toString();
                    pDialog.dismiss();
                } catch (Exception e) {

                    e.printStackTrace();
                    // Null signals failure to onPostExecute, where the substring call throws and
                    // the generic error toast appears.
                    results = null;
                    pDialog.dismiss();
                    System.out.println("results" + e);


                }

            } catch (Exception e) {

                e.printStackTrace();
                results = null;
                pDialog.dismiss();
                System.out.println("results" + e);

            }

            return results;

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            try {

                // Dismissing again is harmless if the worker already closed the dialog.
                pDialog.dismiss();
                IVUser.setImageBitmap(null);
                System.out.println("results" + result);


                // Drops the first 15 characters and the last 2 of the response text; a
                // 20-character result keeps characters 15 to 17, while a null or shorter than
                // 17-character result throws into the catch below.
                String locationName = result.substring(15, (result.length() - 2));


                // The success and warning messages differ only by the fake-app flag; both show the
                // current fields, not the values sent.
                if (found) {

                    Toasty.warning(mContext, "Attendance Mark With Fake GPS : \n Your Location :" + locationName + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();

                } else {
                    Toasty.success(mContext, "Attendance Mark With " + " \n Your Location :" + locationName + "\nLat :" + latitude + "\nLong :" + longitude, Toast.LENGTH_LONG).show();

                }


            } catch (Exception exception) {

                exception.printStackTrace();
                Toasty.error(getApplicationContext(), "Something went wrong. Please try Again.", Toast.LENGTH_LONG).show();

            }

        }

    }

    @Override
    public void onClick(View view) {
        // MyAlertDialog exists because AlertDialog's Context constructor is protected.
        final MyAlertDialog dialog = new MyAlertDialog(this);
        View view1 = LayoutInflater.from(this).inflate(R.layout.set_distance_view, null);

        final EditText lat = view1.findViewById(R.id.latitude);
        final EditText lng = view1.findViewById(R.id.longitude);
        // Pre-filled from the last fix, so it shows 0.0 before any location arrives.
        lat.setText(latitude + "");
        lng.setText(longitude + "");

        final EditText distance = view1.findViewById(R.id.distance);
        Button updateBtn = view1.findViewById(R.id.updateBtn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entered values are not stored anywhere in this class; Update only closes the
                // dialog when all three fields report text.
                if (lat.getText() != null && lng.getText() != null && distance.getText() != null){
                    dialog.cancel();
                }else if (lat.getText() == null){
                    Toasty.warning(MarkAttendance.this,"Type an valid latitude value",Toast.LENGTH_SHORT).show();
                }else if (lng.getText() == null){
                    Toasty.warning(MarkAttendance.this,"Type an valid longitude value",Toast.LENGTH_SHORT).show();
                }else if (distance.getText() == null){
                    Toasty.warning(MarkAttendance.this,"Type an valid distance value",Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.setView(view1);
        dialog.show();

    }


    /**
     * Public subclass that only exposes AlertDialog's protected constructor to onClick.
     */
    public class MyAlertDialog extends AlertDialog {
        protected MyAlertDialog(@NonNull Context context) {
            super(context);
        }
    }


    private void permissionChecker() {
        // Includes READ_PHONE_STATE, which the offline save needs for the device ID; this is the
        // Activity method available from API 23.
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE},
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }

    /**
     * Checks camera, storage and both location permissions; READ_PHONE_STATE is not part of it, so
     * passing does not guarantee the offline save can read the device ID.
     */
    private boolean checkGpsPerm() {
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePerm = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int fineLocationPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        return cameraPerm == PackageManager.PERMISSION_GRANTED
                && storagePerm == PackageManager.PERMISSION_GRANTED
                && fineLocationPerm == PackageManager.PERMISSION_GRANTED
                && coarseLocationPerm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Connection events of the location client are not used; the settings check is the only call
     * made through it.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Turns automatic time on by writing "1" when the global AUTO_TIME value is "0"; writing
     * global settings needs a permission normal apps are not granted, and nothing in this class
     * calls it.
     */
    @RequiresPermission(Manifest.permission.WRITE_SETTINGS)
    public void setSettingsAutomaticDateTimeIfNeeded() {
        if (Settings.Global.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
            // check the global property for auto time setting to see if it is off
            android.provider.Settings.Global.putString(getContentResolver(), android.provider.Settings.Global.AUTO_TIME, "1");
            // set auto time to on using settings
        }
    }

    /**
     * This activity is never registered with a location manager here, so these LocationListener
     * methods are empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Reads AUTO_TIME from Settings.Global on API 17 and above and from Settings.System before; a
     * missing value defaults to 0, which counts as off.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    /**
     * Empty, so granting permissions does not resume the capture flow; the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


}
