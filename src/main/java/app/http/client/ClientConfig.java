package app.http.client;

/**
 * Where HttpClient and RequestClient send their requests.
 */
public class ClientConfig {
    private final String baseUrl;

    public ClientConfig(String baseUrl) {
        // This is stored as given. Retrofit rejects a malformed URL only when HttpClient builds.
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
