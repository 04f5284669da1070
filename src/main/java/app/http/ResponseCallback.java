/*
 * Base class that sorts a finished request into one of six abstract outcome hooks, calling
 * dismissLoading first in both the result path and the error path. handleResponse treats any
 * non-null body as success whatever the code; a null body is routed by HTTP code through
 * handleHttpCode. handleError separates TLS handshake failures from all other throwables.
 */
package app.http;

import javax.net.ssl.SSLHandshakeException;

public abstract class ResponseCallback<T> {
    protected DialogListeners dialogs = new DialogListeners();

    public DialogListeners getDialogs() {
        return dialogs;
    }
    public void setDialogs(DialogListeners dialogs) {
        this.dialogs = dialogs;
    }

    public interface ErrorListener {
        void onError(Throwable t);
    }

    public interface CodeListener {
        void onCode(int code);
    }

    public interface SuccessListener<T> {
        void onResult(T data, int code);
    }

    protected abstract void dismissLoading();

    public abstract void onFinish();

    public void handleResponse(T data, int code) {
        dismissLoading();
        if (data != null) {
            onSuccess(data, code);
        } else {
            handleHttpCode(code);
        }
    }

    public void handleError(Throwable t) {
        dismissLoading();
        if (t instanceof SSLHandshakeException) {
            onSslError(t);
        } else {
            onNetworkError(t);
        }
    }

    /**
     * Only 401 goes to onUnauthorized. Codes 500 to 599 go to onServerError, and all others, for
     * example 404 or 600, go to onHttpError.
     */
    private void handleHttpCode(int code) {
        if (401 != code) {
            if (code >= 500 && code < 600) {
                onServerError(code);
            } else {
                onHttpError(code);
            }
        } else {
            onUnauthorized(code);
        }
    }

    protected abstract void onUnauthorized(int code);

    protected abstract void onServerError(int code);

    protected abstract void onHttpError(int code);

    protected abstract void onSuccess(T data, int code);

    protected abstract void onNetworkError(Throwable e);

    protected abstract void onSslError(Throwable e);
}
