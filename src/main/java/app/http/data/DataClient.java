package app.http.data;

import android.content.Context;

import app.http.SslConfig;
import app.http.client.HttpClient;

/**
 * The client of the data server. Its base URL is its SslConfig's name.
 */
public class DataClient extends HttpClient {
    public DataClient(Context context, SslConfig sslConfig, boolean DEBUG) {
        // The SslConfig name serves as the base URL, and timeouts stay at OkHttp's defaults.
        super(sslConfig, sslConfig.getName(), null, DEBUG);
    }
}
