package app.http.request;

import app.http.SslConfig;
import app.http.client.ClientConfig;
import app.http.client.HttpClient;

/**
 * The client of the server that ClientConfig names, with OkHttp's default timeouts.
 */
public class RequestClient extends HttpClient {
    public RequestClient(SslConfig sslConfig, ClientConfig clientConfig, boolean DEBUG) {
        // The null timeOut keeps OkHttp's defaults, unlike the public HttpClient constructor,
        // which takes a timeout.
        super(sslConfig, clientConfig.getBaseUrl(), null, DEBUG);
    }
}
