/*
 * Turns a directions-style JSON response into lists of coordinates. parse walks the routes, legs
 * and steps, and passes each step's encoded polyline to decodePoly. Every decoded point becomes a
 * map with "lat" and "lng" string values. The result holds one list of point maps per route entry,
 * with the points in the order they appear in the steps.
 */
package com.IxmeTro.unioncloud.GpsLocTracker.GpsAdmin;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsJSONParser {


    public List<List<HashMap<String,String>>> parse (JSONObject jObject)
    {

        // Returned even when parsing fails part way, so callers may get an empty list or only the
        // routes read before the error.
        List<List<HashMap<String,String>>> routes=new ArrayList<List<HashMap<String, String>>>();
        JSONArray jRoutes;
        JSONArray jLegs;
        JSONArray jSteps;

        try
        {
            jRoutes=jObject.getJSONArray("routes");
            for (int i=0;i<jRoutes.length();i++)
            {
                jLegs=((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                // Collects the points of every step of every leg of this route into one list.
                List<HashMap<String,String>> path=new ArrayList<HashMap<String, String>>();
                for(int j=0;j<jLegs.length();j++)
                {
                    jSteps=((JSONObject)jLegs.get(j)).getJSONArray("steps");

                    for(int k=0;k<jSteps.length();k++)
                    {
                        String polyline="";
                        // Throws if a step lacks polyline or points, and the catch below ends
                        // parsing there.
                        polyline=(String)((JSONObject)((JSONObject)jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list=decodePoly(polyline);
                        for(int l=0;l<list.size();l++)
                        {
                            HashMap<String, String> hm = new HashMap<String, String>();
                            hm.put("lat", Double.toString(list.get(l).latitude) );
                            hm.put("lng", Double.toString(list.get(l).longitude) );
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {


        }

        return routes;
    }


    // Decodes an encoded polyline string into a list of coordinates
    private List<LatLng> decodePoly(String encoded)
    {
        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len= encoded.length();
        // These are running totals, because each encoded point is stored as a delta from the
        // previous point.
        int lat=0,lng=0;
        while (index< len)
        {
            int b, shift = 0, result = 0;
            // Reads 5-bit groups, lowest first: each char minus 63 gives a group, and bit 0x20
            // means another group follows. A truncated string makes charAt throw.
            do
            {
                b=encoded.charAt(index++)-63;
                result  |=(b & 0x1f)<<shift;
                shift +=5;
            }while(b >= 0x20 );

            // The low bit carries the sign: result 4 gives 2, and result 3 gives ~1, which is -2.
            int dlat=((result & 0x01)!=0?~(result >>1):(result >>1) );
            lat+=dlat;
            shift =0;
            result=0;
            do
            {
                b = encoded.charAt(index++)-63;
                result |= (b & 0x1f)<<shift;
                shift +=5;
            } while(b >= 0x20);

            int dlng=((result & 0x01) !=0 ? ~(result >>1) : (result >>1)) ;
            lng +=dlng;

            // Totals are in units of 1e-5 degrees, so a total of 3850000 becomes 38.5.
            LatLng p = new LatLng(((double)lat / 1E5), ((double) lng /1E5));
            poly.add(p);
        }
        return poly;
    }
}
