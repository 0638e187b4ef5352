/*
 * Stores two strings, under the names FPL_DATA and GULF_DATA, encrypted with AES in GCM mode in
 * the private preferences file ENCRYPTEDDATASTORE. init loads the AES key from that same file or,
 * on first run, makes a 256-bit key and saves it there Base64-encoded. save and read use that
 * static key, so init must run before them, or their cipher setup throws and the exception is only
 * logged. Each saved value is the Base64 IV, a colon and the Base64 ciphertext with its tag. read
 * splits on the colon and decrypts, and any failure gives an empty string.
 */
package com.ixsanor.fpl.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixsanor.fpl.common.FPLApplication;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the saved FPL and GULF passwords encrypted (AES/GCM) in the app's private preferences.
 */
public abstract class EncryptedDataStore {

    private static final String PREFS = "ENCRYPTEDDATASTORE";

    /**
     * The key, loaded or created by init.
     */
    private static SecretKey key;

    /**
     * Synchronized and returning early once the key is set, so repeated or concurrent calls keep
     * the first key instead of replacing it.
     */
    public static synchronized void init() {
        if (key != null) {
            return;
        }
        SharedPreferences preferences = FPLApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A null here means no key was ever saved, which selects making a new one rather than
        // decoding.
        String stored = preferences.getString("KEY", null);
        try {
            if (stored == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                key = generator.generateKey();
                // apply writes asynchronously, but the key is already in the static field, so this
                // process can encrypt with it at once.
                preferences.edit().putString("KEY", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
            } else {
                key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static void saveData(Context context, String value) {
        save(context, "FPL_DATA", value);
    }

    public static String getData(Context context) {
        return read(context, "FPL_DATA");
    }

    public static void saveGulfData(Context context, String value) {
        save(context, "GULF_DATA", value);
    }

    public static String getGulfData(Context context) {
        return read(context, "GULF_DATA");
    }

    private static void save(Context context, String name, String value) {
        try {
            // A fresh random 12-byte IV for every save, since GCM needs a distinct IV for each
            // encryption under one key; the tag length below is 128 bits.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] data = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Base64 output never contains a colon, so the single colon cleanly separates the IV
            // from the ciphertext when read splits the value.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(name, Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The saved value, or "" when none is saved or it cannot be read.
     */
    private static String read(Context context, String name) {
        // The "" default makes a name that was never saved return "" without any decryption.
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, "");
        if (stored.isEmpty()) {
            return "";
        }
        try {
            String[] parts = stored.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // With a different key or altered data, the GCM tag check in doFinal fails and the
            // catch returns "".
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }
}
