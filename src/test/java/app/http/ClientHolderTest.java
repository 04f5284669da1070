/*
 * Checks ClientHolder and the five client types over HTTPS against TestServer's local server.
 * setUp builds an SslConfig that is named after the server's URL and trusts the server's
 * certificate. The tests check that every getter is null before its init, that every initialized
 * client can reach the server, and that HttpClient's timeOut string takes effect.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.http.api.RequestOptions;
import app.http.client.ClientConfig;
import app.http.client.HttpClient;

import java.net.SocketTimeoutException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClientHolderTest {
    private MockWebServer server;
    private SslConfig sslConfig;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        String url = server.url("/").toString();
        // TestServer's resources return the certificate for any id, so the id 1 is arbitrary.
        // Passing true is what sets the socket factory and trust manager; with false,
        // SslConfigTest shows both stay null.
        sslConfig = new SslConfig(url).loadCertificates(TestServer.context(), new int[]{1}, true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void gettersAreNullBeforeInit() {
        ClientHolder holder = new ClientHolder();
        assertNull(holder.getApiClient());
        assertNull(holder.getHttpClient());
        assertNull(holder.getRequestClient());
        assertNull(holder.getCacheStore());
        assertNull(holder.getDataClient());
    }

    @Test
    public void eachClientReachesItsServerOverHttps() throws Exception {
        Context context = TestServer.context();
        String url = server.url("/").toString();
        ClientHolder holder = new ClientHolder();
        holder.initApiClient(context, sslConfig, new RequestOptions(url), true);
        holder.initHttpClient(context, sslConfig, new ClientConfig(url), "5", false);
        holder.initRequestClient(sslConfig, new ClientConfig(url), false);
        holder.initCacheStore(sslConfig, false);
        holder.initDataClient(context, sslConfig, true);
        // CacheStore and DataClient use the SslConfig's name as their base URL, and here that name
        // is the server URL, so all five clients reach the same server.
        HttpClient[] clients = {holder.getApiClient(), holder.getHttpClient(), holder.getRequestClient(),
                holder.getCacheStore(), holder.getDataClient()};
        for (HttpClient client : clients) {
            // One answer is queued per client, so each request consumes its own response, and
            // takeRequest then returns the request just sent.
            server.enqueue(new MockResponse().setBody("{\"status\":\"S\"}"));
            assertEquals("S", client.create(TestServer.Service.class).status().execute().body().getStatus());
            assertEquals("/status", server.takeRequest().getPath());
        }
    }

    @Test
    public void httpClientTimesOutAfterTimeOutSeconds() {
        // NO_RESPONSE accepts the request and never answers, so only the read timeout can end the
        // call.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        HttpClient client = new HttpClient(null, sslConfig, new ClientConfig(server.url("/").toString()), "1", false);
        long start = System.nanoTime();
        assertThrows(SocketTimeoutException.class, () -> client.create(TestServer.Service.class).status().execute());
        // A one-second timeout should fail well before five seconds, while OkHttp's ten-second
        // default would not, so this bound shows that "1" was applied.
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
    }
}
