/*
 * Background task that turns a latitude/longitude pair, passed as two strings, into a one-line
 * address using the platform Geocoder, then hands the result to the tracking service on the main
 * thread. doInBackground parses both strings into the latitude and longitude fields and asks for
 * at most one match. It returns that match's first address line, or "N/A" when the geocoder throws
 * IOException. onPostExecute passes whatever was returned, including null when no match came back,
 * to the service's callback. A private method queries a JSON geocoding web service for the stored
 * coordinates and writes a formatted string to addressFromJson, so those fields must be set before
 * it runs.
 */
package com.IxmeTro.unioncloud.gps;

import android.location.Address;
import android.location.Geocoder;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.IxmeTro.unioncloud.GpsLocTracker.GpsEmpStatusReciver.LiveTrackingService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class GeocoderHelper extends AsyncTask<String, Void, String> {
    private String address;
    private LiveTrackingService service;
    private boolean running;
    /**
     * One HTTP client shared by every instance of this class, since the field is static; it is
     * created when the class is loaded.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(GeocoderHelper.class.getName());
    /**
     * Set only by the web-service lookup, as "Address: " followed by the formatted address.
     */
    String addressFromJson;
    /**
     * Set from the parsed input in doInBackground and later read to build the web-service URL.
     */
    double latitude,longitude;

    /**
     * The service supplies the context for the Geocoder and receives the result.
     */
    public GeocoderHelper(LiveTrackingService service)
    {
        running = false;
        this.service = service;
    }
    /** Caution: this method is executed in its own thread.
     *  It must not affect the UI.
     */
    @Override
    protected String doInBackground(String... loc)
    {   // This routine takes a location and answers an address.
        Geocoder codex = new Geocoder(service.getApplicationContext(),
                Locale.getDefault());
        // loc[0] is latitude and loc[1] longitude; a missing or non-numeric entry throws outside
        // the try block, so it is not turned into "N/A".
        latitude = Double.parseDouble(loc[0]);
        longitude = Double.parseDouble(loc[1]);
        Log.i(getClass().getName(),"LATITUDE LONGITUDE "+latitude+longitude);

        try
        {
            // Asks for at most one result, so only the best match is considered.
            List<android.location.Address> addressList= codex.getFromLocation(Double.parseDouble(loc[0]),
                    Double.parseDouble(loc[1]),1);

            if ((addressList != null) && (addressList.size() > 0))
                {
                // Only the first line of the first match is kept, not the separate city or country
                // fields.
                address = addressList.get(0).getAddressLine(0);
            }
            // If the list was null or empty, address is unchanged and this returns whatever it
            // held, which is null on a fresh task.
            return address;
        }
        catch (IOException ex)
        {
            // The geocoder throws IOException when its backend cannot be reached; the caller then
            // receives "N/A" instead of null.
            address = "N/A";
        Log.e(getClass().getName(),"IOEXCEP "+ex.toString());
        }
        return address;
    }
    /* This is executed in the event-dispatching thread*/
    @Override
    protected void onPostExecute(String addr)
    {
        // Runs on the main thread after doInBackground, with its return value, so the service
        // callback may touch main-thread state.
        service.callBackDataFromAsyncTask(addr);
    }

    private String fetchCityNameUsingGoogleMap() {
            try {
                // latitude and longitude must already be set by doInBackground; with their
                // defaults both are 0.0.
                String googlemap="https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false&language=fr&key=YOUR_GOOGLE_MAPS_API_KEY";
                // The API key is kept out of the log
                Log.i(getClass().getName(),"url to get address "+googlemap.substring(0, googlemap.indexOf("&key=")));
                JSONObject jsonObj;
                String s = ANDROID_HTTP_CLIENT.execute(
                        new HttpGet(googlemap), new BasicResponseHandler());
                jsonObj = new JSONObject(s);
                // Reads the first result before the status is checked, so an empty results array
                // throws and lands in the catch below, which returns null.
                String formattedAddress= ((JSONArray) jsonObj.get("results")).getJSONObject(0).getString("formatted_address");
                Log.i(getClass().getName(),"address ASDF"+formattedAddress.toString());
                // Only an "OK" status fills addressFromJson; any other status leaves it unchanged.
                if ("OK".equalsIgnoreCase(jsonObj.getString("status"))) {
                    Log.d("status",jsonObj.getString("status"));
                    Address address1 = new Address(Locale.getDefault());
                    // Each component's first type decides which Address field gets its long_name;
                    // for example, a component whose types begin with "postal_code" sets the
                    // postal code.
                    for (int i = 1; i < ((JSONArray) jsonObj.get("results")).length() - 2; i++) {
                        JSONArray jsonObj2 = ((JSONArray) jsonObj.get("results")).getJSONObject(i).getJSONArray("address_components");

                        for (int j = 0; j < jsonObj2.length(); j++) {

                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("neighborhood") == 0)
                                address1.setSubThoroughfare(((JSONObject) jsonObj2.get(j))
                                        .getString("long_name"));

                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("locality") == 0
                                    ) {
                                address1.setLocality(((JSONObject) jsonObj2.get(0))
                                        .getString("long_name"));
                            }

                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("administrative_area_level_2") == 0
                                    ) {
                                address1.setSubAdminArea(((JSONObject) jsonObj2.get(j))
                                        .getString("long_name"));

                            }
                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("administrative_area_level_1") == 0
                                    ) {
                                address1.setAdminArea(((JSONObject) jsonObj2.get(j))
                                        .getString("long_name"));

                            }
                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("postal_code") == 0
                                    ) {
                                address1.setPostalCode(((JSONObject) jsonObj2.get(j))
                                        .getString("long_name"));
                            }

                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("sublocality") == 0
                                    ) {
                                address1.setSubLocality(((JSONObject) jsonObj2.get(j))
                                        .getString("long_name"));
                            }

                            if ((((JSONArray) ((JSONObject) jsonObj2.get(j))
                                    .get("types"))).getString(0).compareTo("country") == 0
                                    ) {
                                address1.setCountryName(((JSONObject) jsonObj2.get(j))
                                        .getString("long_name"));
                            }
                        }
                    }
                    // The stored string uses only the first result's formatted address, prefixed
                    // with "Address: ".
                    String address = "Address: " + formattedAddress;
                    Log.i(getClass().getName(),"address from json is "+address.toString());
                    addressFromJson=address;
                }
                // The result is handed back through addressFromJson, not the return value, which
                // is null on every path.
                return null;
            } catch (Exception e) {
                // Any failure, whether network, HTTP status or JSON, is swallowed and leaves
                // addressFromJson unchanged.
                return null;
            }
            }
}
