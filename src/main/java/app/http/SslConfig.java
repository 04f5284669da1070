/*
 * Builds an SSL socket factory and an X509 trust manager, under a name, for a network client to
 * install. In debug builds it accepts only the certificates stored as raw resources. Otherwise it
 * sets the pair only on API 19 and below, using the system default roots and wrapping the factory
 * in TlsSocketFactory, and it leaves both null on newer releases. loadCertificates must run before
 * the getters return anything, and it returns the same instance for chaining.
 */
package app.http;

import android.content.Context;
import android.os.Build;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {
    private final String name;
    private SSLSocketFactory socketFactory;
    private X509TrustManager trustManager;

    public SslConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    /**
     * Any exception is printed and swallowed, including a failed resource read, an unparsable
     * certificate or the trust-manager check. Callers must therefore expect null getters after a
     * failure.
     */
    public SslConfig loadCertificates(Context context, int certificates[], boolean DEBUG) {
        try {
            InputStream inputStream;
            //SSL 憑證信任
            if (DEBUG) {
                // Load the bundled certificates into a new key store.
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null arguments initialises an empty key store; setCertificateEntry
                // fails on a key store that was never loaded.
                keyStore.load(null, null);
                for (int i = 0; i < certificates.length; i++) {
                    inputStream = context.getResources().openRawResource(certificates[i]);
                    Certificate ca = null;
                    try {
                        ca = certificateFactory.generateCertificate(inputStream);
                    } finally {
                        // Closing in finally releases the resource stream even when parsing
                        // throws. The exception then reaches the outer catch before any entry is
                        // stored.
                        closeQuietly(inputStream);
                    }
                    // Aliases follow the array index: "ca0", "ca1" and so on.
                    keyStore.setCertificateEntry("ca" + i, ca);
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // Exactly one X509 manager is expected. Anything else throws
                // IllegalStateException, which the outer catch absorbs, leaving both fields unset.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, trustManagerFactory.getTrustManagers(), null);
                // On API 19 and below the factory is wrapped so that its sockets enable TLS 1.1
                // and 1.2.
                if (Build.VERSION.SDK_INT <= 19) {
                    socketFactory = new TlsSocketFactory(ctx.getSocketFactory());
                } else {
                    socketFactory = ctx.getSocketFactory();
                }
                trustManager = x509TrustManager;
            } else {
                if (Build.VERSION.SDK_INT <= 19) {
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null key store makes the factory use the platform's default root
                    // certificates.
                    trustManagerFactory.init((KeyStore) null);
                    TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                    if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                        throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                    }
                    X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
                    SSLContext ctx = SSLContext.getInstance("TLS");
                    ctx.init(null, new TrustManager[]{x509TrustManager}, null);
                    socketFactory = new TlsSocketFactory(ctx.getSocketFactory());
                    trustManager = x509TrustManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
