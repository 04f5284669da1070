/*
 * Holds one instance each of five network clients, built by its init methods from a shared
 * SslConfig and a debug flag. Each getter returns null until the matching init has run. Calling an
 * init again replaces the earlier instance, and the init methods need no order among themselves.
 */
package app.http;

import android.content.Context;

import app.http.request.RequestClient;
import app.http.cache.CacheStore;
import app.http.api.ApiClient;
import app.http.api.RequestOptions;
import app.http.client.ClientConfig;
import app.http.client.HttpClient;
import app.http.data.DataClient;

public class ClientHolder {
    private ApiClient apiClient;
    private HttpClient httpClient;
    private RequestClient requestClient;
    private CacheStore cacheStore;
    private DataClient dataClient;

    public void initApiClient(Context context, SslConfig sslConfig, RequestOptions requestOptions, boolean DEBUG) {
        apiClient = new ApiClient(context, sslConfig, requestOptions, DEBUG);
    }

    /**
     * timeOut is passed as a String straight to HttpClient; this class does not parse or check it.
     */
    public void initHttpClient(Context context, SslConfig sslConfig, ClientConfig clientConfig, String timeOut, boolean DEBUG) {
        this.httpClient = new HttpClient(context, sslConfig, clientConfig, timeOut, DEBUG);
    }

    public void initRequestClient(SslConfig sslConfig, ClientConfig clientConfig, boolean DEBUG) {
        requestClient = new RequestClient(sslConfig, clientConfig, DEBUG);
    }

    public void initCacheStore(SslConfig sslConfig, boolean DEBUG) {
        cacheStore = new CacheStore(sslConfig, DEBUG);
    }

    public void initDataClient(Context context, SslConfig sslConfig, boolean DEBUG) {
        dataClient = new DataClient(context, sslConfig, DEBUG);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public RequestClient getRequestClient() {
        return requestClient;
    }

    public CacheStore getCacheStore() {
        return cacheStore;
    }

    public DataClient getDataClient() {
        return dataClient;
    }
}
