/*
 * Holds one base URL, fixed at construction, which ApiClient hands to HttpClient as its Retrofit
 * base URL.
 */
package app.http.api;

/**
 * Where ApiClient sends its requests.
 */
public class RequestOptions {
    private final String baseUrl;

    public RequestOptions(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
