/*
 * Builds an SSL socket factory once and caches it in a static field. Client keys come from a
 * PKCS12 asset via KeyManagerProvider, trusted certificates from a second asset via
 * createTrustManagers, and both feed one TLS SSLContext. Later calls return the cached factory
 * whatever arguments they pass. Null is returned when TLS or trust-manager setup fails, and also
 * when an asset cannot be opened, since that IOException is only printed and the field stays null.
 */
package com.belbetra.facedetection.basicnetwork;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslSocketFactories {

    /**
     * Null until the first successful build; because it stays null after a failure, the next call
     * tries the whole build again.
     */
    private static SSLSocketFactory mSSLSocketFactory = null;

    public static SSLSocketFactory createSslSocketFactory(
            Context context,
            String mKeyStoreAssets,
            String mStorePassword,
            String mTrustedCerts) {

        // The outer check skips locking once the factory exists; the inner check stops two threads
        // that both saw null from building it twice. The lock is the KeyManagerProvider class
        // object.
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
                            return null;
                        }
                        KeyManager[] keyManagers = null;
                        try {
                            keyManagers = KeyManagerProvider.createKeyManagers(mStorePassword, inputStream);
                        } catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException | UnrecoverableKeyException e) {
                        }
                        // The trusted cert stream is opened and stored in this list, and the list
                        // is turned into trust managers for init.
                        List<InputStream> certificates = new ArrayList<>();
                        certificates.add(context
                                .getApplicationContext()
                                .getResources()
                                .getAssets().open(mTrustedCerts));
                        TrustManager[] trustManagers;
                        try {
                            trustManagers = createTrustManagers(certificates);
                        } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException e) {
                            return null;
                        }
                        try {
                            // The trust managers trust only the certificates from the trusted cert
                            // asset.
                            sslContext.init(keyManagers, trustManagers, new SecureRandom());
                        } catch (KeyManagementException e) {

                        }
                        // Assigning the field is what makes the factory cached for all later
                        // calls.
                        mSSLSocketFactory = sslContext.getSocketFactory();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mSSLSocketFactory;
    }

    /**
     * Creates an empty in-memory key store of the platform default type, adds every certificate
     * parsed from each stream, and initializes a default-algorithm trust manager factory from it.
     * Each stream is closed in the finally block, even when parsing it throws.
     */
    private static TrustManager[] createTrustManagers(List<InputStream> certificates)
            throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store; without this call setCertificateEntry throws
        // because the store is not initialized.
        keyStore.load(null, null);
        int index = 0;
        for (InputStream certificate : certificates) {
            try {
                for (Certificate cert : certificateFactory.generateCertificates(certificate)) {
                    // The index runs across all streams so aliases never collide: two streams
                    // holding 1 and 2 certificates give trusted0, trusted1 and trusted2.
                    keyStore.setCertificateEntry("trusted" + index++, cert);
                }
            } finally {
                certificate.close();
            }
        }
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

}
