/*
 * Checks CancelableCall over plain HTTP against a MockWebServer that is started before each test
 * and shut down after it. A RequestClient built on the server's URL supplies the Retrofit call
 * that is wrapped. Tests cover three cases: an enqueued call reaches the callback, a call canceled
 * while in flight reaches no callback, and a synchronous execute returns the parsed body.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.http.api.model.ApiResponse;
import app.http.client.ClientConfig;
import app.http.request.RequestClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CancelableCallTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server and its own
     * latch.
     */
    private final MockWebServer server = new MockWebServer();
    private final CountDownLatch called = new CountDownLatch(1);
    /**
     * Either outcome counts the latch down, so await tells only whether some callback ran, not
     * which one.
     */
    private final Callback<ApiResponse> callback = new Callback<ApiResponse>() {
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) { called.countDown(); }
        public void onFailure(Call<ApiResponse> call, Throwable t) { called.countDown(); }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private CancelableCall<ApiResponse> call() {
        // RequestClient takes its base URL from the ClientConfig, so the name given to SslConfig
        // does not affect where the call goes.
        RequestClient client = new RequestClient(new SslConfig("plain"), new ClientConfig(server.url("/").toString()), false);
        return new CancelableCall<>(client.create(TestServer.Service.class).status());
    }

    @Test
    public void enqueueDeliversTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"S\"}"));
        call().enqueue(callback);
        assertTrue(called.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void canceledCallReachesNoCallback() throws Exception {
        // The one-second header delay keeps the call in flight, so cancel lands before any answer
        // arrives.
        server.enqueue(new MockResponse().setBody("{\"status\":\"S\"}").setHeadersDelay(1, TimeUnit.SECONDS));
        CancelableCall<ApiResponse> call = call();
        call.enqueue(callback);
        call.cancel();
        // Waiting two seconds covers the delayed answer; a false result means that neither
        // onResponse nor onFailure ran after cancel.
        assertEquals(false, called.await(2, TimeUnit.SECONDS));
    }

    @Test
    public void executeReturnsTheResponse() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"S\",\"version\":\"2.1\"}"));
        // Gson fills version from the JSON body, so "2.1" shows that the body went through the
        // converter.
        assertEquals("2.1", call().execute().body().getVersion());
    }
}
