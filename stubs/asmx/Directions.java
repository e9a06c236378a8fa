/*
 * Stand-in for Google's Directions web service (maps.googleapis.com/maps/api/directions/json),
 * which is not here. The replacement server's process serves it, since the proxy setting points
 * every host at that process. It answers in the JSON form the app's DirectionsJSONParser reads:
 * one route whose legs go straight from each point given (origin, waypoints, destination) to the
 * next, each leg one step whose polyline (Google's encoding) holds the leg's two ends.
 */
package asmx;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Directions {

    static void exchange(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        List<double[]> points = new ArrayList<>();
        points.add(point(query.get("origin")));
        if (query.containsKey("waypoints")) {
            for (String waypoint : query.get("waypoints").split("\\|")) {
                points.add(point(waypoint));
            }
        }
        points.add(point(query.get("destination")));
        StringBuilder json = new StringBuilder("{\"routes\":[{\"legs\":[");
        for (int i = 1; i < points.size(); i++) {
            // Each leg here holds a single step with only a polyline, unlike Google's Directions
            // service, whose legs also give distance, duration, addresses and real road steps.
            json.append(i > 1 ? "," : "").append("{\"steps\":[{\"polyline\":{\"points\":\"")
                    .append(encode(points.get(i - 1), points.get(i)).replace("\\", "\\\\")).append("\"}}]}");
        }
        // The status is always OK here, unlike Google's service, which answers INVALID_REQUEST or
        // ZERO_RESULTS for a request it cannot route.
        json.append("]}],\"status\":\"OK\"}");
        byte[] reply = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** "lat,lng" as two numbers. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Google's polyline encoding of the points: each value in 1e-5 degrees, as a change from the last. */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }
}
