/*
 * Encrypts and decrypts the user details and user ID that are kept through AppWidePreferences. The
 * save methods encrypt a non-empty value with AES in CBC mode with PKCS7 padding and store it
 * Base64 encoded without line wraps; the get methods read the stored string and reverse those
 * steps. Every call derives the key afresh as the SHA-256 digest of the constant username string,
 * so each value saved here decrypts with the same key. The private encrypt and decrypt return an
 * empty string on any failure, so a failed encryption stores an empty string and a failed
 * decryption reads as empty.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

import android.content.Context;
import android.util.Base64;

import com.ixsanor.fpl.utilities.AppWidePreferences;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    /**
     * While false, the byte-array log overload never converts bytes to hex.
     */
    private static final boolean DEBUG_LOG_ENABLED = false;

    private static final String TAG = "AESCrypt";
    /**
     * This constant is the string that generateKey hashes into the AES key; it does not hold a
     * user's name.
     */
    private static final String username = "USERNAME";

    /**
     * Both encrypt and decrypt use this transformation, so stored values can only be read back
     * with this same mode and padding.
     */
    private static final String AES_MODE = "AES/CBC/PKCS7Padding";
    private static final String CHARSET = "UTF-8";
    private static final String HASH_ALGORITHM = "SHA-256";
    private static final byte[] ivBytes = {
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    private AESHelper() {
    }


    /**
     * Writes two uppercase hex digits per byte, high nibble first; for example, the byte 0x3C
     * becomes "3C".
     */
    private static String bytesToHex(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns the signed byte into 0 to 255, so a byte of -1 becomes 255
            // and prints as "FF" instead of indexing out of range.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reverses encrypt: Base64 decode, AES decrypt with the same derived key and IV, then UTF-8
     * decode. Any failure, such as bad padding from altered text, returns an empty string instead
     * of throwing.
     */
    private static String decrypt(final String base64EncodedCipherText) throws GeneralSecurityException {
        try {
            final SecretKeySpec key = generateKey(username);

            log("base64EncodedCipherText", base64EncodedCipherText);

            final byte[] decodedCipherText = Base64.decode(base64EncodedCipherText, Base64.NO_WRAP);
            log("decodedCipherText", decodedCipherText);

            final byte[] decryptedBytes = decrypt(key, ivBytes, decodedCipherText);
            log("decryptedBytes", decryptedBytes);

            final String message = new String(decryptedBytes, CHARSET);
            log("message", message);

            return message;
        }
        catch(Exception e){
            return "";
        }
    }

    /**
     * Takes the UTF-8 bytes of the message, encrypts them and Base64 encodes the result with
     * NO_WRAP so the stored string has no line breaks; any failure returns an empty string.
     */
    private static String encrypt(final String message) throws GeneralSecurityException {
        try {
            final SecretKeySpec key = generateKey(username);

            log("message", message);

            final byte[] cipherText = encrypt(key, ivBytes, message.getBytes(CHARSET));


            final String encoded = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            log("Base64.NO_WRAP", encoded);

            return  encoded;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hashes the UTF-8 bytes of password with SHA-256, and the 32-byte digest is used directly as
     * the AES key, so the same password always yields the same key.
     */
    private static SecretKeySpec generateKey(final String password) throws NoSuchAlgorithmException {

            final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            final byte[] bytes = password.getBytes(StandardCharsets.UTF_8);
            digest.update(bytes, 0, bytes.length);
            final byte[] key = digest.digest();
            log("SHA-256 key ", key);
            final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            return secretKeySpec;

    }


    /**
     * method to fetch user details from secure shared preferences
     *
     * @param context Application or Activity Context
     * @return decrypted user details, or an empty string
     */
    public static String getUserDetails(Context context) {

        try {

            String enteredUserDetails = AppWidePreferences.getUserDetails(context);

            // An empty stored value returns an empty result without any attempt to decrypt.
            if (enteredUserDetails.isEmpty())
                return "";
            else
                return decrypt(enteredUserDetails);

        }
        catch (GeneralSecurityException gse){
            LoginUtil.logger(TAG, "getUserDetails", "GS exception");
            return "";
        }
        catch (Exception e){
            LoginUtil.logger(TAG, "getUserDetails", "exception");
            return "";
        }
    }

    /**
     * method to fetch userId or username from secure shared preferences
     *
     * @param context Application or Activity Context
     * @return decrypted username, or an empty string
     */
    public static String getUserID(Context context){
        try {
            // This local shadows the username constant; decrypt still derives its key from the
            // constant.
            String username = AppWidePreferences.getUsername(context);

            if (username.isEmpty())
                return "";
            else
                return decrypt(username);
        }
        catch (GeneralSecurityException gse){
            LoginUtil.logger(TAG, "getUserID", "GS exception");
            return "";
        }
        catch (Exception e){
            LoginUtil.logger(TAG, "getUserID", "exception");
            return "";
        }
    }

    // Debug logging is disabled; values are never written to the log.
    private static void log(String what, String value) {
    }

    /**
     * Converts the bytes to hex only when debug logging is on, then hands the result to the string
     * overload.
     */
    private static void log(final String what, final byte[] bytes) {
        if (DEBUG_LOG_ENABLED)
            log(what, bytesToHex(bytes));
    }

    /**
     * Method to store User details in secure shared preferences
     *
     * @param context Application or Activity Context
     * @param value   user details to encrypt and store
     */
    public static void saveUserDetails(Context context, String value){


        try {
            // An empty value is stored as an empty string without encryption, and getUserDetails
            // treats that as nothing saved.
            if (value.isEmpty())
                AppWidePreferences.setUserDetails(context, "");
            else
                AppWidePreferences.setUserDetails(context, encrypt(value));

        }
        catch (GeneralSecurityException gse){
            LoginUtil.logger(TAG, "saveUserDetails", "GS exception");

        }
        catch (Exception e){
            LoginUtil.logger(TAG, "saveUserDetails", "exception");

        }
    }

    /**
     * Method to store username or userId in secure shared preferences
     *
     * @param context Application or Activity Context
     * @param value   username
     *
     */
    public static void saveUserID(Context context, String value) {

        try {
            // As in saveUserDetails, an empty value is stored unencrypted and getUserID then
            // returns an empty string.
            if (value.isEmpty())
                AppWidePreferences.setUsername(context, "");
            else
                AppWidePreferences.setUsername(context, encrypt(value));
        }
        catch (GeneralSecurityException gse){
            LoginUtil.logger(TAG, "saveUserID", "GS exception");
        }
        catch (Exception e){
            LoginUtil.logger(TAG, "saveUserID", "exception");
        }

    }

    /**
     * Creates a new Cipher on each call. PKCS7 padding always adds between 1 and 16 bytes, so a
     * 5-byte message gives 16 bytes of ciphertext and a 16-byte message gives 32.
     */
    private static byte[] encrypt(final SecretKeySpec key, final byte[] iv, final byte[] message) throws
            NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        final Cipher cipher = Cipher.getInstance(AES_MODE);
        final IvParameterSpec ivParams = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);

        final byte[] cipherText = cipher.doFinal(message);
        log("cipherText", cipherText);


        return cipherText;

    }

    /**
     * Needs the same key and IV that encrypted the data; doFinal checks and strips the padding and
     * throws BadPaddingException when it does not match.
     */
    private static byte[] decrypt(final SecretKeySpec key, final byte[] iv, final byte[] decodedCipherText) throws
            NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {

        final Cipher cipher = Cipher.getInstance(AES_MODE);
        final IvParameterSpec ivParams = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, key, ivParams);

        final byte[] decryptedBytes = cipher.doFinal(decodedCipherText);
        log("decryptedBytes", decryptedBytes);


        return decryptedBytes;

    }




}
