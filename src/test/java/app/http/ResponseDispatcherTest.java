/*
 * Checks ResponseDispatcher's routing. The dispatch helper turns a JSON body into an ApiResponse
 * with Gson, routes it with an HTTP code, and records which ResultListener method ran and with
 * what message. Cases cover each status letter, the default messages, the version text, answers
 * without a body, and how errors are split by dispatchError.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import app.http.api.model.ApiResponse;

import com.google.gson.Gson;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseDispatcherTest {
    /**
     * This is the default message that the listener receives for a failure or an unknown status
     * when the body gives no message of its own.
     */
    private static final String NETWORK = "網路異常，請稍候再試";

    /** Dispatches the JSON body (null: none) and tells which listener method got what. */
    private static String dispatch(String json, int code) {
        StringBuilder got = new StringBuilder();
        // A null json stands for an answer without a body, which makes the dispatcher decide by
        // code.
        ApiResponse data = json == null ? null : new Gson().fromJson(json, ApiResponse.class);
        ResponseDispatcher.dispatch(data, code, new ResponseDispatcher.ResultListener<ApiResponse>() {
            public void onFailureWithCode(String status, String message, ApiResponse d) { got.append("failureWithCode ").append(message); }
            public void onFailure(String status, String message, ApiResponse d) { got.append("failure ").append(message); }
            public void onOtherStatus(String status, String message, ApiResponse d) { got.append("other ").append(message); }
            public void onSuccess(String status, String message, ApiResponse d) { got.append("success ").append(message); }
            public void onVersionUnsupported(String status, String message, ApiResponse d) { got.append("version ").append(message); }
            public void onUnauthorized(int c) { got.append("unauthorized ").append(c); }
            public void onHttpError(int c) { got.append("http ").append(c); }
        });
        return got.toString();
    }

    @Test
    public void dispatchesByStatusIgnoringCase() {
        // "S" without a message receives the default success text, while "s" in lower case still
        // counts as success and keeps its own message "ok".
        assertEquals("success 查詢成功", dispatch("{\"status\":\"S\"}", 200));
        assertEquals("success ok", dispatch("{\"status\":\"s\",\"message\":\"ok\"}", 200));
        // "F" alone is a plain failure with the default text, whereas "f01" starts with F and
        // carries more characters, so it goes to onFailureWithCode with its own message.
        assertEquals("failure " + NETWORK, dispatch("{\"status\":\"F\"}", 200));
        assertEquals("failureWithCode bad", dispatch("{\"status\":\"f01\",\"message\":\"bad\"}", 200));
        // An unknown status such as "X" goes to onOtherStatus with the default text, and an empty
        // status counts as a failure.
        assertEquals("other " + NETWORK, dispatch("{\"status\":\"X\"}", 200));
        assertEquals("failure empty", dispatch("{\"status\":\"\",\"message\":\"empty\"}", 200));
    }

    @Test
    public void versionUnsupportedNamesTheVersionOrTheLatest() {
        // With version "2.1" the text names V2.1; without a version it points to the latest
        // version; and a message in the body replaces either text.
        assertEquals("version 此版本已不提供服務，麻煩請更新至V2.1", dispatch("{\"status\":\"V\",\"version\":\"2.1\"}", 200));
        assertEquals("version 此版本已不提供服務，麻煩請更新至最新版", dispatch("{\"status\":\"V\"}", 200));
        assertEquals("version old", dispatch("{\"status\":\"V\",\"message\":\"old\"}", 200));
    }

    @Test
    public void withoutBodyOnly401IsUnauthorized() {
        // With no body, 401 becomes onUnauthorized, and every other code, here 500, becomes
        // onHttpError.
        assertEquals("unauthorized 401", dispatch(null, 401));
        assertEquals("http 500", dispatch(null, 500));
    }

    @Test
    public void dispatchErrorSeparatesHandshakeFailures() {
        StringBuilder got = new StringBuilder();
        ResponseDispatcher.ErrorCallback callback = new ResponseDispatcher.ErrorCallback() {
            public void onError(Throwable t) { got.append("error "); }
            public void onSslError(Throwable t) { got.append("ssl "); }
        };
        ResponseDispatcher.dispatchError(new SSLHandshakeException("x"), callback);
        ResponseDispatcher.dispatchError(new SSLException("x"), callback);
        // The handshake failure went to onSslError and the plain SSLException went to onError, in
        // call order.
        assertEquals("ssl error ", got.toString());
    }
}
