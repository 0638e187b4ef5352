/*
 * Decrypts a Base64 string with AES in CBC mode and returns the plaintext as UTF-8. The key is the
 * MD5 digest of the given text encoded as UTF-8. Any failure, checked or unchecked, reaches the
 * caller unchanged through rethrow.
 */
package com.ixsanor.fpl.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesDecryptor {
    public static String decrypt(String key, String encrypted) {
        String iv = "MbQeThWmZq4t7w!z";

        try {

            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the input
            // string.
            byte[] digestOfPassword = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            Key secretKey = new SecretKeySpec(digestOfPassword, "AES");

            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);

            byte[] originalBytes = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            return new String(originalBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // rethrow always throws, so this throw is never reached. It only lets the method end
            // without a return after the catch.
            throw rethrow(ex);
        }
    }

    // Passes checked exceptions on to the caller without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as-is,
        // even a checked one such as NoSuchAlgorithmException.
        throw (T) thrown;
    }
}
