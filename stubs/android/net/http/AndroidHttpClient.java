/*
 * Stand-in for android.net.http.AndroidHttpClient, a platform library (org.apache.http.legacy)
 * that android-all does not hold: it hands each request on to Apache httpclient 4.5. Only the
 * members the app calls. It speaks plain http only: httpclient's TLS socket factory cannot load
 * beside the remnants of the old Apache classes that android-all keeps, so an https request fails
 * with an IOException, as an unreachable host does.
 */
package android.net.http;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

import java.io.IOException;

public final class AndroidHttpClient {

    private final CloseableHttpClient client;

    private AndroidHttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(HttpClients.custom().setUserAgent(userAgent)
                .setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .build());
    }

    public <T> T execute(HttpUriRequest request, ResponseHandler<? extends T> responseHandler) throws IOException {
        return client.execute(request, responseHandler);
    }
}
