/*
 * Loads a PKCS12 key store from a stream and turns it into key managers for a TLS context, using
 * the same password both to open the store and to recover its private keys.
 */
package com.belbetra.facedetection.basicnetwork;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;

public class KeyManagerProvider {
    public static KeyManager[] createKeyManagers(String storePassword, InputStream keyStoreStream) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(keyStoreStream, storePassword.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The key password must equal the store password; a store whose keys use another password
        // fails here with UnrecoverableKeyException.
        keyManagerFactory.init(keyStore, storePassword.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }
}
