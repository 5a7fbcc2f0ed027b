/*
 * Wraps an SSLSocketFactory so that every socket made through any of the five createSocket forms
 * passes through patch before it is returned. The cipher-suite queries go straight to the
 * delegate, so only the enabled protocols differ from the wrapped factory.
 */
package com.belbetra.facedetection.basicnetwork;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Delegates to the given factory and enables TLS 1.2 on every socket it makes. A null delegate
 * (no client certificate loaded) falls back to the platform default.
 */
public class SslSocketFactoryWrapper extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SslSocketFactoryWrapper(SSLSocketFactory delegate) {
        // The fallback keeps delegate non-null, so no method here needs its own null check.
        this.delegate = delegate != null ? delegate : (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return patch(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return patch(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return patch(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return patch(delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Limits the socket to TLS 1.2 only when the socket lists it as supported. If TLS 1.2 is
     * absent, or the socket is not an SSLSocket, the socket comes back unchanged with its default
     * protocols. Setting it replaces the whole enabled list, so every other version is turned off.
     */
    private Socket patch(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket ssl = (SSLSocket) socket;
            for (String p : ssl.getSupportedProtocols()) {
                if ("TLSv1.2".equals(p)) {
                    ssl.setEnabledProtocols(new String[]{"TLSv1.2"});
                    break;
                }
            }
        }
        return socket;
    }
}
