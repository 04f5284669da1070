/*
 * Supplies the shared test fixtures: an HTTPS MockWebServer that presents one generated
 * certificate, a Retrofit service with a single GET, and a Context whose raw resources return that
 * certificate's PEM. Passing the same certificate to SslConfig.loadCertificates through context()
 * is what lets the clients trust the server in debug mode.
 */
package app.http;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import app.http.api.model.ApiResponse;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Stands in for the app's backend: a local HTTPS MockWebServer, and the app's Context, whose
 * res/raw serves the server's certificate under any id.
 */
public final class TestServer {
    interface Service {
        @GET("status")
        Call<ApiResponse> status();
    }

    /**
     * One certificate is created per test run and shared, so the server and every SslConfig agree
     * on it.
     */
    static final HeldCertificate CERTIFICATE;

    static {
        try {
            // The subject alternative name is the canonical name of localhost, the same host name
            // that MockWebServer puts in its URLs, so hostname verification passes.
            CERTIFICATE = new HeldCertificate.Builder()
                    .addSubjectAlternativeName(InetAddress.getByName("localhost").getCanonicalHostName())
                    .build();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        // The false argument serves HTTPS directly rather than as a tunnel proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(CERTIFICATE).build().sslSocketFactory(), false);
        server.start();
        return server;
    }

    static Context context() {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // Only openRawResource is replaced; other lookups go to the application's real resources.
        Resources raw = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // Each call returns a new stream over the PEM, so every load reads the certificate
                // from the start whatever id is asked for.
                return new ByteArrayInputStream(CERTIFICATE.certificatePem().getBytes(StandardCharsets.US_ASCII));
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return raw;
            }
        };
    }
}
