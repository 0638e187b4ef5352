/*
 * Wraps the platform's default X509 trust manager and adds a public-key pin check for servers. A
 * chain must first pass the platform check. Then the walk from the leaf along verified issuer
 * links must reach a certificate whose key hex is listed. Client checks and accepted issuers go
 * straight to the platform manager.
 */
package com.ixsanor.fpl.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when the platform trusts its chain and one certificate of the chain
 * carries one of the given public keys (hex of the encoded key).
 */
public class CustomTrustManager implements X509TrustManager {

    /**
     * The accepted public keys, as hex of their encoded form.
     */
    private final List<String> pins;

    /**
     * The platform's trust manager, which checks the chain first.
     */
    private final X509TrustManager platformTrustManager;

    /**
     * Initialising the factory with a null KeyStore uses the system's trusted roots. Any failure,
     * including a first manager that is not X509, is rethrown as IllegalStateException.
     */
    public CustomTrustManager(String... pins) {
        this.pins = Arrays.asList(pins);
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            platformTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
        for (int i = 0; i < chain.length; i++) {
            X509Certificate certificate = chain[i];
            // The walk stops at the first certificate not signed by the one before it, so a key
            // that is sent in the chain but not linked to the leaf cannot satisfy a pin.
            if (i > 0 && !isIssuedBy(chain[i - 1], certificate)) {
                break;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : certificate.getPublicKey().getEncoded()) {
                // Each byte becomes two lower-case hex digits, with a negative byte counted from
                // 256, so 0x0a gives "0a" and -1 gives "ff". Pins must be given in that exact form
                // to match; with no pins, every server is rejected.
                hex.append(String.format("%02x", b));
            }
            if (pins.contains(hex.toString())) {
                return;
            }
        }
        throw new CertificateException("Not trusted");
    }

    private static boolean isIssuedBy(X509Certificate child, X509Certificate issuer) {
        // Both the name link and the signature check must hold; a verify failure of any kind
        // counts as not issued.
        if (!child.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
            return false;
        }
        try {
            child.verify(issuer.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
