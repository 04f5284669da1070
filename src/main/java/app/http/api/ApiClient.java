package app.http.api;

import android.content.Context;

import app.http.SslConfig;
import app.http.client.HttpClient;

/**
 * The client of the API server that RequestOptions names.
 */
public class ApiClient extends HttpClient {
    public ApiClient(Context context, SslConfig sslConfig, RequestOptions requestOptions, boolean DEBUG) {
        // A null timeOut keeps OkHttp's default timeouts; the base URL comes from requestOptions.
        super(sslConfig, requestOptions.getBaseUrl(), null, DEBUG);
    }
}
