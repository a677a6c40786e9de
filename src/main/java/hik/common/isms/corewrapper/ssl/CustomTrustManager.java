/*
 * Looks up the platform's default X509 trust manager once, at construction, and forwards all three
 * certificate checks to it.
 */
package hik.common.isms.corewrapper.ssl;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager the image loader's TLS connections use: it checks server certificates
 * against the device's trusted certificate authorities.
 */
public class CustomTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    public CustomTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The first X509TrustManager among the factory's managers is used, and any others are
            // ignored.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
            delegate = found;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the trusted certificates", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain fails validation, which makes the TLS
        // handshake fail.
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
