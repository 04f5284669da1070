/*
 * Runs the library end to end as an app would. It builds a trusted SslConfig and an ApiClient
 * through ClientHolder, posts a RequestInfo header as JSON, and wraps each call in CancelableCall.
 * The answers go through a ResponseCallback into ResponseDispatcher, which reaches a
 * ResultListener. The listener writes its last result into got, and send returns that value so the
 * test can compare the routed outcome for each of two queued answers.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.http.api.RequestOptions;
import app.http.api.model.ApiResponse;
import app.http.api.model.RequestInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The library as an app uses it, against a local HTTPS server that stands in for the app's backend.
 * Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /** The app's Retrofit service. */
    interface QueryService {
        /**
         * The relative path resolves against the ApiClient's base URL, which is the server's root
         * URL.
         */
        @POST("query")
        Call<ApiResponse> query(@Body RequestBody header);
    }

    /** What the app's listener got last: status and message, or the code without a body. */
    private String got;

    /**
     * Every status method records the same "status message" text, so the assertions compare what
     * ResponseDispatcher produced rather than which method it chose.
     */
    private final ResponseDispatcher.ResultListener<ApiResponse> listener = new ResponseDispatcher.ResultListener<ApiResponse>() {
        public void onFailureWithCode(String status, String message, ApiResponse data) { got = status + " " + message; }
        public void onFailure(String status, String message, ApiResponse data) { got = status + " " + message; }
        public void onOtherStatus(String status, String message, ApiResponse data) { got = status + " " + message; }
        public void onSuccess(String status, String message, ApiResponse data) { got = status + " " + message; }
        public void onVersionUnsupported(String status, String message, ApiResponse data) { got = status + " " + message; }
        public void onUnauthorized(int code) { got = "unauthorized " + code; }
        public void onHttpError(int code) { got = "HTTP " + code; }
    };

    /** The app's ResponseCallback: every answer goes on to ResponseDispatcher. */
    private final ResponseCallback<ApiResponse> callback = new ResponseCallback<ApiResponse>() {
        protected void dismissLoading() { }
        public void onFinish() { }
        // A response with a body passes its data and HTTP code on, and the dispatcher routes by
        // the body's status.
        protected void onSuccess(ApiResponse data, int code) { ResponseDispatcher.dispatch(data, code, listener); }
        // These three pass null data, so ResponseDispatcher decides by code alone: 401 becomes
        // onUnauthorized, and any other code becomes onHttpError.
        protected void onUnauthorized(int code) { ResponseDispatcher.dispatch(null, code, listener); }
        protected void onServerError(int code) { ResponseDispatcher.dispatch(null, code, listener); }
        protected void onHttpError(int code) { ResponseDispatcher.dispatch(null, code, listener); }
        // Transport failures never reach the dispatcher and are recorded here directly.
        protected void onNetworkError(Throwable e) { got = "network error " + e; }
        protected void onSslError(Throwable e) { got = "SSL error " + e; }
    };

    @Test
    public void queryTheBackend() throws Exception {
        // The two answers are served in queue order, the first to the first query and the second
        // to the second.
        MockWebServer server = TestServer.start();
        server.enqueue(new MockResponse().setBody("{\"status\":\"S\"}"));
        server.enqueue(new MockResponse().setBody("{\"status\":\"V\",\"version\":\"2.1\"}"));
        String url = server.url("/").toString();

        // The app's res/raw holds the server's certificate; a debug build trusts it.
        SslConfig sslConfig = new SslConfig(url).loadCertificates(TestServer.context(), new int[]{1}, true);
        ClientHolder holder = new ClientHolder();
        // The debug flag true makes the underlying HttpClient log full request and response
        // bodies.
        holder.initApiClient(TestServer.context(), sslConfig, new RequestOptions(url), true);
        QueryService service = holder.getApiClient().create(QueryService.class);

        RequestInfo info = new RequestInfo();
        info.setVer("2.0");
        info.setFunctionId("Q001");
        info.setDeviceId("device-7");
        // The digest covers deviceId followed by functionId, here "device-7Q001", and the
        // server-side check below recomputes the same string.
        info.setVerifyCode(ApiUtils.md5("device-7Q001"));
        // toJson leaves out the null fields (date, time, source, rCode and token), so only ver,
        // functionId, device_id and verifyCode are sent.
        RequestBody header = RequestBody.create(ApiUtils.toJson(info).toString(), MediaType.get("application/json"));

        // The answer "S" carries no message, so the dispatcher supplies its default success text,
        // giving "S" plus that text.
        assertEquals("S 查詢成功", send(service.query(header)));
        // Status "V" with version "2.1" makes the dispatcher build an update message that names
        // V2.1.
        assertEquals("V 此版本已不提供服務，麻煩請更新至V2.1", send(service.query(header)));

        // takeRequest returns the earliest recorded request, which is the first query; both
        // queries carry the same header.
        JSONObject received = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("Q001", received.getString("functionId"));
        assertEquals("device-7", received.getString("device_id"));
        assertEquals(ApiUtils.md5("device-7Q001"), received.getString("verifyCode"));
        assertFalse(received.has("token"));
        server.shutdown();
    }

    /** Sends the call as the app does, and tells what the listener got once the answer is routed. */
    private String send(Call<ApiResponse> call) throws InterruptedException {
        // The answer arrives through a callback, so the latch blocks the test until either
        // callback has run.
        CountDownLatch done = new CountDownLatch(1);
        new CancelableCall<>(call).enqueue(new Callback<ApiResponse>() {
            public void onResponse(Call<ApiResponse> c, Response<ApiResponse> response) {
                // Retrofit gives a null body for a non-2xx answer, and handleResponse then routes
                // by the code alone.
                callback.handleResponse(response.body(), response.code());
                done.countDown();
            }

            public void onFailure(Call<ApiResponse> c, Throwable t) {
                callback.handleError(t);
                done.countDown();
            }
        });
        // Five seconds bounds the wait; a false result fails the test instead of reading a stale
        // got.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        System.out.println("listener got: " + got);
        return got;
    }
}
