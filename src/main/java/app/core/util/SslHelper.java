/*
 * Builds TLS objects for HTTPS connections. createSocketFactory sets up an SSLContext with the
 * trust managers from createTrustManagers, which rely on the platform's default certificate store.
 * createHostnameVerifier defers to the HttpsURLConnection default verifier. Any checked failure is
 * rethrown as a RuntimeException.
 */
package app.core.util;

import app.shared.text.codec.decode.ByteStringDecoder;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslHelper {
    public static SSLSocketFactory createSocketFactory() {
        try {
            SSLContext sSLContext = SSLContext.getInstance(ByteStringDecoder.decode(new byte[]{}, 114));
            // Passing null key managers means no client certificate is offered during the
            // handshake.
            sSLContext.init(null, createTrustManagers(), new SecureRandom());
            return sSLContext.getSocketFactory();
        } catch (Exception e) {
            // Wrapping lets callers use the factory without handling checked security exceptions.
            throw new RuntimeException(e);
        }
    }

    /** Trust managers backed by the platform's trusted certificate store. */
    public static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String str, SSLSession sSLSession) {
                // The default verifier is looked up on every call, so a later change to the
                // default also applies to verifiers already handed out.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
            }
        };
    }
}
