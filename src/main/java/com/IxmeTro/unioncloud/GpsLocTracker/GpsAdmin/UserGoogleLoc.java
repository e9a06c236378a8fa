/*
 * Shows on a map the positions recorded for one employee, or for all of them, on a chosen date.
 * onCreate builds the service address from the stored server setting, checks Play services and
 * asks for the map asynchronously. onMapReady centres the camera and starts UserCurrentLocTask,
 * which sends a SOAP request in the background built from the "EmpSelect" intent extra, the stored
 * login name and the stored date. onPostExecute parses the returned XML text into
 * CurrentLocUserPojo entries in mArrayList, then addMarker draws one labelled marker per entry.
 * The map-type button uses mMap, so it depends on onMapReady having run first.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.CurrentLocUserPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The GoogleApiClient callbacks below are empty: the client is only connected and disconnected
 * with the activity's start and stop, and no location is read from it.
 */
public class UserGoogleLoc extends FragmentActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    private static final String TAG = "LocationActivity";
    GoogleApiClient mGoogleApiClient;
    NodeList nodes;
    GoogleMap mMap;
    String first;
    String second;
    String firstTrim;
    private Button BtnMapType;
    private Context mContext;
    private ProgressDialog pDialog;
    private ArrayList<CurrentLocUserPojo> mArrayList;
    /**
     * results keeps the text of the last successful SOAP response; a failed call does not reset
     * it, so it is null only until a call succeeds.
     */
    private String results, SelectedEmp, EmpOnline;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/gpsmap1Report";
    private final String METHOD_NAME = "gpsmap1Report";
    /**
     * Empty until onCreate fills it; the task reads it when building the transport.
     */
    public String URL = "";
    private SoapObject response;
    /**
     * Current step of the map-type cycle: normal, then hybrid, then Satellite, then back to
     * normal.
     */
    private String maptype="normal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mContext = this;
        URL = "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+ "/android.asmx?op=gpsmap1Report";
        // finish() does not return early, so the rest of onCreate still runs after the error
        // dialog is shown.
        if (!isGooglePlayServicesAvailable()) {
            finish();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        setContentView(R.layout.activity_user_google_loc);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is loaded; nothing that uses mMap may run
        // before then.
        mapFragment.getMapAsync(this);

        getViewID();
    }


    private void getViewID(){

        BtnMapType = (Button)findViewById(R.id.Btn_type_map);
        // Each click moves to the next map type and shows a short toast naming it.
        BtnMapType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Changing Map view in Google Map
                if(maptype.equalsIgnoreCase("normal")){
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    Toasty.info(mContext,"Hybrid Map",Toast.LENGTH_SHORT).show();
                    maptype="hybrid";
                }else if(maptype.equalsIgnoreCase("hybrid")){
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    Toasty.info(mContext,"Satellite Map",Toast.LENGTH_SHORT).show();
                    maptype="Satellite";
                }else{
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    Toasty.info(mContext,"Normal Map",Toast.LENGTH_SHORT).show();
                    maptype="normal";
                }
            }
        });
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap=googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);

        // A fixed box whose centre is the default view at zoom 5 until markers arrive.
        LatLngBounds INDIA = new LatLngBounds(
                new LatLng(7.2, 67.8), new LatLng(36.5, 93.8));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(INDIA.getCenter(), 5));

        // The task is started only from here because addMarker, which runs at its end, draws on
        // mMap.
        if (mMap != null) {
            new UserCurrentLocTask().execute("");
        } else {
            Toasty.error(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Allows every operation on the calling thread so the blocking SOAP call does not trip
     * StrictMode; it only affects the thread that calls it.
     */
    private void enableStrictMode() {
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Draws one marker per entry in mArrayList, or resets the camera to the default box when the
     * list is null or empty.
     */
    private void addMarker() {
        try {
            LatLngBounds INDIA = new LatLngBounds(
                    new LatLng(7.2, 67.8), new LatLng(36.5, 93.8));
            if (mArrayList != null && mArrayList.size() > 0) {
                for (int i = 0; mArrayList.size() > i; i++) {
                    MarkerOptions markerOptions = new MarkerOptions();

                    // Green is the default. Even indexes turn purple, and multiples of three turn
                    // orange because that check runs last. For example, index 0 is orange, 1
                    // green, 2 purple, 3 orange, 4 purple and 6 orange.
                    final IconGenerator tc = new IconGenerator(this);
                    tc.setStyle(IconGenerator.STYLE_GREEN);
                    if (i % 2 == 0) {
                        tc.setStyle(IconGenerator.STYLE_PURPLE);
                    }
                    if (i % 3 == 0) {
                        tc.setStyle(IconGenerator.STYLE_ORANGE);
                    }

                    // The marker bitmap shows "code:name" for the entry.
                    EmpOnline = mArrayList.get(i).getEmpCode()+":"+mArrayList.get(i).getEmpName();
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(tc.makeIcon(EmpOnline)));
                    markerOptions.anchor(tc.getAnchorU(), tc.getAnchorV());

                    // parseDouble throws on text that is not a number, such as "null". The catch
                    // below then stops the loop, and markers already added stay on the map.
                    final LatLng pos = new LatLng(Double.parseDouble(mArrayList.get(i).getLatitude()), Double.parseDouble(mArrayList.get(i).getLongitude()));
                    markerOptions.position(pos);
                    markerOptions.title("Position");
                    markerOptions.snippet("Location: " + mArrayList.get(i).getLocation());


                    // setTitle replaces the "Position" title given in the options with the entry's
                    // date and time.
                    Marker m = mMap.addMarker(markerOptions);
                    m.setTitle("Date: " + mArrayList.get(i).getDate() + ", Time: " + mArrayList.get(i).getTime());
                    // The camera jumps to each marker in turn, so it ends on the last entry at
                    // zoom 6.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, (float) 6));

                }
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(INDIA.getCenter(), (float) 5));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Returns true only for SUCCESS. Otherwise it shows the Play services error dialog with
     * request code 0 and returns false.
     */
    private boolean isGooglePlayServicesAvailable() {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == status) {
            return true;
        } else {
            GooglePlayServicesUtil.getErrorDialog(status, this, 0).show();
            return false;
        }
    }

    /**
     * Fetches the position records off the main thread, parses them on the main thread and then
     * calls addMarker.
     */
    private class UserCurrentLocTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String Mdate, type;

                Bundle mbundle=getIntent().getExtras();
                // "All" sends "ALL". Otherwise the value is split at ':' and the trimmed first
                // token is sent, so "E01 : Name" becomes "E01". Missing extras, or a value with no
                // colon, throw here; the outer catch then skips the request and returns the
                // current results.
                SelectedEmp=mbundle.getString("EmpSelect");

                if(SelectedEmp.equalsIgnoreCase("All")){
                    type="ALL";
                    }else{
                     StringTokenizer st=new StringTokenizer(SelectedEmp,":");
                     first=st.nextToken();
                     second=st.nextToken();
                     firstTrim=first.trim();
                     type=firstTrim;
                      }

                // Called on the background thread, where it changes only that thread's policy.
                enableStrictMode();
                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                // The date text is the one UserListMap saved under "Choose_date_Route" just before
                // starting this activity.
                Mdate = CommonMethod.getPrefsData(mContext, "Choose_date_Route", "");

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo prop1 = new PropertyInfo();
                prop1.setName("loginname");
                prop1.setValue(loginName);
                prop1.setType(String.class);
                request.addProperty(prop1);

                Log.i(getClass().getName(), "LOGIN NAME"+loginName);

                PropertyInfo prop2 = new PropertyInfo();
                prop2.setName("Empcode");
                // The same value is sent both as "Empcode" here and as "type" below.
                prop2.setValue(type);
                prop2.setType(String.class);
                request.addProperty(prop2);

                Log.i(getClass().getName(), "EMP CODE"+type);

                PropertyInfo prop3 = new PropertyInfo();
                prop3.setName("Date1");
                prop3.setValue(Mdate);
                prop3.setType(String.class);
                request.addProperty(prop3);

                Log.i(getClass().getName(), "DATE F"+Mdate);

                PropertyInfo prop4 = new PropertyInfo();
                prop4.setName("type");
                prop4.setValue(type);
                prop4.setType(String.class);
                request.addProperty(prop4);

                Log.i(getClass().getName(), "TYPE IS "+type);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 encode the request in the form expected by .NET web services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                Log.i(getClass().getName(), "REQUEST IS "+request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                Log.i(getClass().getName(), "URL IS "+URL);

                try {
                    androidHttpTransport.call(SOAP_ACTION, envelope);
                    // The reply is expected as a single primitive holding the XML text. Any other
                    // shape fails the cast and is caught below, leaving results unchanged.
                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                    results = response.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Returns the shared field, not a local, so an earlier successful reply is returned
            // again if this call failed.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();

            if (result != null) {

                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // The list is replaced before parsing, so a parse error leaves it empty rather
                    // than holding the previous markers.
                    mArrayList = new ArrayList<>();
                    Document doc = db.parse(is);
                    // nodes is a field, so if parsing fails it keeps the value from an earlier
                    // run, or null on the first run.
                    nodes = doc.getElementsByTagName("jdoe");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (nodes == null || nodes.getLength() == 0) {
                    Toasty.info(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                } else {
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);

                        CurrentLocUserPojo obj = new CurrentLocUserPojo();

                        // Each value comes from the first child element with that tag. The "" +
                        // prefix turns a null result into the text "null".
                        obj.setLocation("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("location").item(0)));
                        obj.setEmpCode("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("empcode").item(0)));
                        obj.setEmpName("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("empname").item(0)));
                        obj.setLatitude("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lan").item(0)));
                        obj.setLongitude("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("long").item(0)));
                        obj.setDate("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Date1").item(0)));
                        obj.setTime("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("time").item(0)));

                        mArrayList.add(obj);
                    }
                }
            } else {
                Toasty.error(mContext, getString(R.string.some_error_occured_please_try_again), Toast.LENGTH_SHORT).show();
            }
            // Always called, even after an error or an empty reply, so the camera at least returns
            // to the default box.
            addMarker();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
