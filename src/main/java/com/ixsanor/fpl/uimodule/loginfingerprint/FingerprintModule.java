/*
 * Static factory methods for the platform services and the keystore, key generator and cipher
 * objects that fingerprint sign-in uses. Each call returns a new JCA object, and all are created
 * without keys or state.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Supplies the system services and the AndroidKeyStore objects of fingerprint sign-in. A missing
 * provider or algorithm is rethrown unchecked.
 */
public class FingerprintModule {

    /**
     * getSystemService returns null where the service is not available, so callers must allow for
     * null.
     */
    public static KeyguardManager providesKeyguardManager(Context context) {
        return context.getSystemService(KeyguardManager.class);
    }

    public static FingerprintManager providesFingerprintManager(Context context) {
        return context.getSystemService(FingerprintManager.class);
    }

    /**
     * The returned KeyStore is not loaded yet; it must be loaded, with load(null) for
     * AndroidKeyStore, before keys are read or created.
     */
    public static KeyStore providesKeystore() {
        try {
            return KeyStore.getInstance("AndroidKeyStore");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to get an instance of KeyStore", e);
        }
    }

    public static KeyGenerator providesKeyGenerator() {
        try {
            // Bound to the AndroidKeyStore provider, so keys it generates are held by that
            // keystore and used only through it.
            return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to get an instance of KeyGenerator", e);
        }
    }

    public static Cipher providesCipher() {
        try {
            // Builds the transformation "AES/CBC/PKCS7Padding". No provider is named, so the JCA
            // picks the first one that supports it.
            return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Failed to get an instance of Cipher", e);
        }
    }
}
