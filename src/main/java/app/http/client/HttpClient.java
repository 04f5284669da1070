package app.http.client;

import android.content.Context;

import app.http.SslConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A Retrofit client of one server. The other clients extend it, so that this class alone builds
 * the Retrofit of every client.
 */
public class HttpClient {
    private final Retrofit retrofit;

    /**
     * timeOut is in seconds, and applies to connect, read and write.
     */
    public HttpClient(Context context, SslConfig sslConfig, ClientConfig clientConfig, String timeOut, boolean DEBUG) {
        this(sslConfig, clientConfig.getBaseUrl(), timeOut, DEBUG);
    }

    /**
     * A null timeOut keeps OkHttp's default timeouts. The SslConfig's socket factory and trust
     * manager are used only when both are set; otherwise the platform defaults apply.
     */
    protected HttpClient(SslConfig sslConfig, String baseUrl, String timeOut, boolean DEBUG) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both must be set together, because OkHttp needs the trust manager that matches the
        // socket factory.
        if (sslConfig.getSocketFactory() != null && sslConfig.getTrustManager() != null) {
            builder.sslSocketFactory(sslConfig.getSocketFactory(), sslConfig.getTrustManager());
        }
        if (timeOut != null) {
            // A value that is not a whole number throws NumberFormatException here, before any
            // client is built. For example, "5" gives 5-second connect, read and write timeouts.
            long seconds = Long.parseLong(timeOut);
            builder.connectTimeout(seconds, TimeUnit.SECONDS)
                    .readTimeout(seconds, TimeUnit.SECONDS)
                    .writeTimeout(seconds, TimeUnit.SECONDS);
        }
        if (DEBUG) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY logs the headers and whole bodies of requests and responses.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        // Gson maps the JSON bodies onto response types such as ApiResponse.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
