/*
 * Checks how ResponseCallback routes an answer or an error to the subclass's handlers. Recorder
 * logs each call it receives in order, and every helper uses a fresh Recorder, so each string
 * holds exactly one handling. The expected strings also show that neither handleResponse nor
 * handleError calls onFinish in these cases.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    /** The caller's part: records each call in order. */
    private static class Recorder extends ResponseCallback<String> {
        final StringBuilder got = new StringBuilder();

        protected void dismissLoading() { got.append("dismiss "); }
        public void onFinish() { got.append("finish "); }
        protected void onUnauthorized(int code) { got.append("unauthorized ").append(code); }
        protected void onServerError(int code) { got.append("server ").append(code); }
        protected void onHttpError(int code) { got.append("http ").append(code); }
        protected void onSuccess(String data, int code) { got.append("success ").append(data).append(' ').append(code); }
        protected void onNetworkError(Throwable e) { got.append("network"); }
        protected void onSslError(Throwable e) { got.append("ssl"); }
    }

    /**
     * Returns everything the callback did for one answer, with dismissLoading first and then the
     * chosen handler.
     */
    private static String response(String data, int code) {
        Recorder recorder = new Recorder();
        recorder.handleResponse(data, code);
        return recorder.got.toString();
    }

    private static String error(Throwable t) {
        Recorder recorder = new Recorder();
        recorder.handleError(t);
        return recorder.got.toString();
    }

    @Test
    public void responseGoesToOneHandlerAfterDismissingLoading() {
        // A non-null body goes to onSuccess even with code 500, so the body decides before the
        // code does.
        assertEquals("dismiss success body 500", response("body", 500));
        // Without a body the code decides: 401 goes to onUnauthorized, 500 to onServerError, and
        // 204 to onHttpError.
        assertEquals("dismiss unauthorized 401", response(null, 401));
        assertEquals("dismiss server 500", response(null, 500));
        assertEquals("dismiss http 204", response(null, 204));
    }

    @Test
    public void onlyHandshakeFailuresAreSslErrors() {
        // Only an SSLHandshakeException counts as an SSL error; its parent type SSLException is
        // handled as a network error.
        assertEquals("dismiss ssl", error(new SSLHandshakeException("x")));
        assertEquals("dismiss network", error(new SSLException("x")));
    }
}
