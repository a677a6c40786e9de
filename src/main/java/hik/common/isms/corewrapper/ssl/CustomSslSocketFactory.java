/*
 * Wraps the socket factory of a TLS SSLContext built around one CustomTrustManager, so each socket
 * it creates has its server certificate checked by that manager. Every override forwards straight
 * to this factory.
 */
package hik.common.isms.corewrapper.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS sockets whose server certificates the given trust manager checks.
 */
public class CustomSslSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public CustomSslSocketFactory(CustomTrustManager trustManager) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source leave those parts to the provider's
            // defaults; only the trust side is set here.
            context.init(null, new TrustManager[]{trustManager}, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The checked exception is rethrown unchecked, so a constructor failure never leaves
            // the final delegate unset.
            throw new IllegalStateException("cannot set up TLS", e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Both cipher suite lists come unchanged from the context's factory.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; with autoClose true, closing the TLS socket
        // also closes the one underneath.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
