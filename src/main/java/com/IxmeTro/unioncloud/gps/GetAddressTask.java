/*
 * Background task that turns a latitude/longitude pair, passed as two strings, into a one-line
 * address for the attendance screen. doInBackground asks the platform Geocoder for one match. If
 * the geocoder throws IOException, it queries a JSON geocoding web service for the same
 * coordinates and returns the string that lookup stored in addressFromJson. onPostExecute runs on
 * the main thread: a non-empty result is saved through CommonMethod under
 * Constants.ATTENDANCE_ADDRESS and passed to the activity. Otherwise the previously saved address,
 * or an empty string, is passed instead.
 */
package com.IxmeTro.unioncloud.gps;

import android.location.Address;
import android.location.Geocoder;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.IxmeTro.unioncloud.dashboard.user.MarkAttendance;
import com.IxmeTro.unioncloud.utils.CommonMethod;
import com.IxmeTro.unioncloud.utils.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetAddressTask extends AsyncTask<String, Void, String> {
    private String address;
    private MarkAttendance activity;
    private boolean running;
    private static final String TAG = "GetAddressTask";
    /**
     * Static, so all tasks of this class share one client, created when the class loads.
     */
    private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient.newInstance(GetAddressTask.class.getName());
    /**
     * Filled only by the web-service fallback; it stays null if that lookup fails or its status is
     * not "OK".
     */
    String addressFromJson;
    double latitude,longitude;

    /**
     * The activity is both the Geocoder context and the receiver of the result.
     */
    public GetAddressTask(MarkAttendance activity)
    {
        running = false;
        this.activity = activity;
    }
    /** Caution: this method is executed in its own thread.
     *  It must not affect the UI.
     */
    @Override
    protected String doInBackground(String... loc)
    {   // This routine takes a location and answers an address.
        Geocoder codex = new Geocoder(activity,
                Locale.getDefault());
        // Stored in fields because the fallback builds its URL from them; parse errors here are
        // not caught and end the task with an exception.
        latitude = Double.parseDouble(loc[0]);
        longitude = Double.parseDouble(loc[1]);
        Log.i(getClass().getName(),"LATITUDE LONGITUDE "+latitude+longitude);

        try
        {
            // A maxResults of 1 keeps only the best match.
            List<android.location.Address> addressList= codex.getFromLocation(Double.parseDouble(loc[0]),
                    Double.parseDouble(loc[1]),1);

            if ((addressList != null) && (addressList.size() > 0))
                {
                address = addressList.get(0).getAddressLine(0);
            }
            // With a null or empty list this returns the field unchanged, null on a fresh task,
            // and onPostExecute then falls back to the saved address.
            return address;
        }
        catch (IOException ex)
        {
            // Fall back to the Google geocoding web service
            fetchCityNameUsingGoogleMap();
            // The fallback's return value is always null, so the result comes through
            // addressFromJson: "Address: " plus the formatted address, or null if the lookup
            // failed.
            return addressFromJson;
        }
    }
    /* This is executed in the event-dispatching thread*/
    @Override
    protected void onPostExecute(String addr)
    {
        // Runs on the main thread with doInBackground's return value.
        Log.e(TAG, "onPostExecute: Address"+addr );

        // Both null and "" count as no result.
        if (addr != null && addr.length() > 0) {
            Log.e(TAG, "onPostExecute: kaku " );
            // Saving each good address lets a later failed lookup reuse it.
            CommonMethod.setPrefsData(activity, Constants.ATTENDANCE_ADDRESS,addr);
            activity.callBackDataFromAsyncTask(addr);
        } else {
            // With nothing saved yet, the activity receives the default "".
            activity.callBackDataFromAsyncTask(CommonMethod.getPrefsData(activity, Constants.ATTENDANCE_ADDRESS,""));
        }

    }

    private String fetchCityNameUsingGoogleMap() {
            try {
                // Coordinates come from the fields set in doInBackground, which always runs first
                // because this method is only reached from its catch block.
                String googlemap="https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&sensor=false&language=fr&key=YOUR_GOOGLE_MAPS_API_KEY";
                // The API key is kept out of the log
                Log.i(getClass().getName(),"url to get address "+googlemap.substring(0, googlemap.indexOf("&key=")));
                JSONObject jsonObj;
                String s = ANDROID_HTTP_CLIENT.execute(
                        new HttpGet(googlemap), new BasicResponseHandler());
                jsonObj = new JSONObject(s);
                // Read before the status check, so an empty results array throws into the catch
                // and leaves addressFromJson null.
                String formattedAddress= ((JSONArray) jsonObj.get("results")).getJSONObject(0).getString("formatted_address");
                Log.i(getClass().getName(),"address ASDF"+formattedAddress.toString());
                // Any status other than "OK" skips the block and leaves addressFromJson unset.
                if ("OK".equalsIgnoreCase(jsonObj.getString("status"))) {
                    Log.d("status",jsonObj.getString("status"));
                    Address address1 = new Address(Locale.getDefault());
                    // Components are matched on their first type only; for example, a first type
                    // of "country" sets the country name from long_name.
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
                    // Only the first result's formatted_address reaches the caller.
                    String address = "Address: " + formattedAddress;
                    Log.i(getClass().getName(),"address from json is "+address.toString());
                    addressFromJson=address;
                }
                return null;
            } catch (Exception e) {
                // Network errors, non-success HTTP responses and malformed JSON all end here
                // without setting addressFromJson.
                return null;
            }
            }
}
