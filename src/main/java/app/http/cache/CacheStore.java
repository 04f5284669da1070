package app.http.cache;

import app.http.SslConfig;
import app.http.client.HttpClient;

/**
 * The client of the cache server. Its base URL is its SslConfig's name.
 */
public class CacheStore extends HttpClient {
    public CacheStore(SslConfig sslConfig, boolean DEBUG) {
        // The SslConfig name serves as the base URL, with default timeouts.
        super(sslConfig, sslConfig.getName(), null, DEBUG);
    }
}
