package com.belbetra.facedetection.basicnetwork;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Caches one SSLSocketFactory for the whole process; the first successful call fixes it, and later
 * arguments are ignored.
 */
public class SslSocketFactories {

    private static SSLSocketFactory mSSLSocketFactory = null;

    public static SSLSocketFactory createSslSocketFactory(
            Context context,
            String mKeyStoreAssets,
            String mStorePassword,
            String mTrustedCerts) {

        // Double-checked creation with a lock on KeyManagerProvider.class; the field is not
        // volatile.
        if (mSSLSocketFactory == null) {
            synchronized (KeyManagerProvider.class) {
                if (mSSLSocketFactory == null) {
                    try {
                        InputStream inputStream = context
                                .getApplicationContext()
                                .getResources()
                                .getAssets().open(mKeyStoreAssets);
                        SSLContext sslContext;
                        try {
                            sslContext = SSLContext.getInstance("TLS");
                        } catch (NoSuchAlgorithmException e) {
                            // Returns null without caching it, so a later call tries again.
                            return null;
                        }
                        KeyManager[] keyManagers = null;
                        // If the keystore fails to load, keyManagers stays null and init runs with
                        // no client certificate.
                        try {
                            keyManagers = KeyManagerProvider.createKeyManagers(mStorePassword, inputStream);
                        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableKeyException e) {
                        }
                        // The trusted cert stream is opened and stored in this list, but the list
                        // is not passed to init.
                        List<InputStream> certificates = new ArrayList<>();
                        certificates.add(context
                                .getApplicationContext()
                                .getResources()
                                .getAssets().open(mTrustedCerts));
                        try {
                            // A null TrustManager array makes SSLContext use the platform default
                            // trust managers.
                            sslContext.init(keyManagers, null, new SecureRandom());
                        } catch (KeyManagementException e) {

                        }
                        mSSLSocketFactory = sslContext.getSocketFactory();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mSSLSocketFactory;
    }

}
