package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.IxmeTro.unioncloud.R;
import com.IxmeTro.unioncloud.data.CurrentLocUserPojo;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The route of one employee on the chosen day: a marker on each of his stored points, and the
 * road between them, in time order, from the directions web service.
 */
public class DirectionRoute extends FragmentActivity implements OnMapReadyCallback {

    private static final String TAG = "DirectionRoute";
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/gpsmap1Report";
    private final String METHOD_NAME = "gpsmap1Report";

    private Context mContext;
    private GoogleMap mMap;
    private ProgressDialog pDialog;
    private ArrayList<CurrentLocUserPojo> mArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direction_route);
        mContext = this;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        new RoutePointsTask().execute(getIntent().getStringExtra("EmpSelect"));
    }

    // The employee's points of the day, from gpsmap1Report
    private class RoutePointsTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // the spinner item is "<EmpCode>:<EmpName>"
                String empcode = params[0].split(":")[0].trim();

                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                PropertyInfo prop1 = new PropertyInfo();
                prop1.setName("loginname");
                prop1.setValue(CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, ""));
                prop1.setType(String.class);
                request.addProperty(prop1);

                PropertyInfo prop2 = new PropertyInfo();
                prop2.setName("Empcode");
                prop2.setValue(empcode);
                prop2.setType(String.class);
                request.addProperty(prop2);

                PropertyInfo prop3 = new PropertyInfo();
                prop3.setName("Date1");
                prop3.setValue(CommonMethod.getPrefsData(mContext, "Choose_date_Route", ""));
                prop3.setType(String.class);
                request.addProperty(prop3);

                PropertyInfo prop4 = new PropertyInfo();
                prop4.setName("type");
                prop4.setValue(empcode);
                prop4.setType(String.class);
                request.addProperty(prop4);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=gpsmap1Report");
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                return response.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            mArrayList = new ArrayList<>();
            try {
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getElementsByTagName("jdoe");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    CurrentLocUserPojo obj = new CurrentLocUserPojo();
                    obj.setLocation("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("location").item(0)));
                    obj.setLatitude("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("lan").item(0)));
                    obj.setLongitude("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("long").item(0)));
                    obj.setDate("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("Date1").item(0)));
                    obj.setTime("" + CommonMethod.getCharacterDataFromElement((Element) element.getElementsByTagName("time").item(0)));
                    mArrayList.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toasty.error(mContext, "Error While Getting Route", Toast.LENGTH_SHORT).show();
                return;
            }

            if (mArrayList.size() == 0) {
                Toasty.info(mContext, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                return;
            }
            for (CurrentLocUserPojo point : mArrayList) {
                mMap.addMarker(new MarkerOptions().position(latLng(point))
                        .title("Date: " + point.getDate() + ", Time: " + point.getTime())
                        .snippet("Location: " + point.getLocation()));
            }
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(mArrayList.get(0)), 12));
            if (mArrayList.size() > 1) {
                new DirectionsTask().execute(getDirectionsUrl());
            }
        }
    }

    private LatLng latLng(CurrentLocUserPojo point) {
        return new LatLng(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude()));
    }

    // From the first point to the last, through the others in between
    private String getDirectionsUrl() {
        CurrentLocUserPojo first = mArrayList.get(0);
        CurrentLocUserPojo last = mArrayList.get(mArrayList.size() - 1);
        StringBuilder waypoints = new StringBuilder();
        for (int i = 1; i < mArrayList.size() - 1; i++) {
            if (waypoints.length() > 0) {
                waypoints.append("|");
            }
            waypoints.append(mArrayList.get(i).getLatitude()).append(",").append(mArrayList.get(i).getLongitude());
        }
        String url = "http://maps.googleapis.com/maps/api/directions/json?origin=" + first.getLatitude() + "," + first.getLongitude()
                + "&destination=" + last.getLatitude() + "," + last.getLongitude() + "&sensor=false&mode=driving";
        if (waypoints.length() > 0) {
            try {
                url += "&waypoints=" + URLEncoder.encode(waypoints.toString(), "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    // Fetches the route from the directions web service and reads it with DirectionsJSONParser
    private class DirectionsTask extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder data = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
                reader.close();
                connection.disconnect();
                return new DirectionsJSONParser().parse(new JSONObject(data.toString()));
            } catch (Exception e) {
                Log.e(TAG, "Directions: " + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            if (routes == null || routes.isEmpty()) {
                Toasty.error(mContext, "Unable to get the route. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // each route's legs share one path of all its points
            ArrayList<LatLng> points = new ArrayList<>();
            for (HashMap<String, String> point : routes.get(0)) {
                points.add(new LatLng(Double.parseDouble(point.get("lat")), Double.parseDouble(point.get("lng"))));
            }
            mMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.BLUE));
        }
    }
}
