/*
 * Routes a parsed ApiResponse to one listener method chosen by its status string, or by HTTP code
 * when there is no body. It also splits thrown errors into TLS handshake failures and everything
 * else, and it supplies default user-facing messages when the server sends none.
 */
package app.http;

import android.text.TextUtils;

import app.http.api.model.ApiResponse;

import javax.net.ssl.SSLHandshakeException;

public class ResponseDispatcher {

    public interface ResultListener<T> {
        void onFailureWithCode(String status, String message, T data);
        void onFailure(String status, String message, T data);

        void onOtherStatus(String status, String message, T data);
        void onSuccess(String status, String message, T data);
        void onVersionUnsupported(String status, String message, T data);

        void onUnauthorized(int code);
        void onHttpError(int code);
    }

    public static <T extends ApiResponse> void dispatch(T data, int code, ResultListener<T> l) {
        // Default network-error text, used whenever the body carries no message of its own.
        String message = "網路異常，請稍候再試";
        if (data != null) {
            message = !TextUtils.isEmpty(data.getMessage()) ? data.getMessage() : message;
            // Status matching ignores case, so "s" counts as success. An empty or null status goes
            // to onFailure with that status passed on unchanged.
            if (!TextUtils.isEmpty(data.getStatus())) {
                if (data.getStatus().equalsIgnoreCase("S")) {
                    String _message = TextUtils.isEmpty(data.getMessage()) ? "查詢成功" : message;
                    l.onSuccess(data.getStatus(), _message, data);
                } else if (data.getStatus().equalsIgnoreCase("F")) {
                    l.onFailure(data.getStatus(), message, data);
                } else if (data.getStatus().equalsIgnoreCase("F01")) {
                    l.onFailureWithCode(data.getStatus(), message, data);
                } else if (data.getStatus().equalsIgnoreCase("V")) {
                    // With no server message, this builds an update prompt that names the version.
                    // A version of "3.2" gives a prompt ending in "V3.2"; a missing version names
                    // the latest release instead.
                    String _message = TextUtils.isEmpty(data.getMessage()) ? "此版本已不提供服務，麻煩請更新至" + (TextUtils.isEmpty(data.getVersion()) ? "最新版" : "V"+data.getVersion()) : message;
                    l.onVersionUnsupported(data.getStatus(), _message, data);
                } else {
                    l.onOtherStatus(data.getStatus(), message, data);
                }
            } else {
                l.onFailure(data.getStatus(), message, data);
            }
        } else {
            // Unlike ResponseCallback, this path does not single out 5xx codes: every code except
            // 401 goes to onHttpError.
            if (401 == code) {
                l.onUnauthorized(code);
            } else {
                l.onHttpError(code);
            }
        }
    }

    public interface ErrorCallback {
        void onError(Throwable t);
        void onSslError(Throwable t);
    }

    public static void dispatchError(Throwable t, ErrorCallback l) {
        // instanceof also matches subclasses of SSLHandshakeException.
        if (t instanceof SSLHandshakeException) {
            l.onSslError(t);
        } else {
            l.onError(t);
        }
    }
}
