package com.cydetec.common.vr.cache;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The platform's trust: TLS socket factory and trust manager for the cache's HTTP client.
 */
public class SSLSocketFactoryUtils {

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            X509TrustManager tm = getTrustManager();
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, tm == null ? null : new TrustManager[]{tm}, null);
            return ctx.getSocketFactory();
        } catch (Exception e) {
            return null;
        }
    }
}
