/*
 * Checks SslConfig and TlsSocketFactory. When the release flag is set, loadCertificates sets no
 * socket factory or trust manager, so HttpClient falls back on the platform defaults, and those
 * reject TestServer's certificate. TlsSocketFactory enables TLS 1.2 and 1.1 on the SSL sockets it
 * creates and returns any other socket unchanged.
 */
package app.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.http.client.ClientConfig;
import app.http.client.HttpClient;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslConfigTest {

    @Test
    public void releaseLeavesPlatformDefaultsWhichRejectTheServer() throws Exception {
        MockWebServer server = TestServer.start();
        try {
            // With false as the last argument, neither the socket factory nor the trust manager is
            // set, even though the certificate is available.
            SslConfig sslConfig = new SslConfig("release").loadCertificates(TestServer.context(), new int[]{1}, false);
            assertNull(sslConfig.getSocketFactory());
            assertNull(sslConfig.getTrustManager());
            HttpClient client = new HttpClient(null, sslConfig, new ClientConfig(server.url("/").toString()), null, false);
            // The platform trust store does not hold TestServer's generated certificate, so the
            // handshake fails.
            assertThrows(SSLHandshakeException.class, () -> client.create(TestServer.Service.class).status().execute());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void tlsSocketFactoryEnablesTls12And11OnSslSocketsOnly() throws Exception {
        SSLSocket ssl = (SSLSocket) new TlsSocketFactory(SSLContext.getDefault().getSocketFactory()).createSocket();
        // Conscrypt drops TLSv1.1 from what it is given, so only the two may remain, TLSv1.2 among them.
        List<String> enabled = Arrays.asList(ssl.getEnabledProtocols());
        assertTrue(enabled.contains("TLSv1.2"));
        // Every enabled protocol must be one of the two that the factory enables, so nothing older
        // stays enabled.
        assertTrue(Arrays.asList("TLSv1.2", "TLSv1.1").containsAll(enabled));

        Socket plain = new Socket();
        // Every method of this factory returns the same plain socket, so the check below can
        // compare by identity.
        SSLSocketFactory plainFactory = new SSLSocketFactory() {
            public String[] getDefaultCipherSuites() { return null; }
            public String[] getSupportedCipherSuites() { return null; }
            public Socket createSocket() { return plain; }
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) { return plain; }
            public Socket createSocket(String host, int port) { return plain; }
            public Socket createSocket(String host, int port, InetAddress local, int localPort) { return plain; }
            public Socket createSocket(InetAddress host, int port) { return plain; }
            public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) { return plain; }
        };
        // A socket that is not an SSLSocket comes back as the very same instance, untouched by the
        // factory.
        assertSame(plain, new TlsSocketFactory(plainFactory).createSocket());
    }
}
