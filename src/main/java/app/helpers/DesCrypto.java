/*
 * Encrypts strings with DES to Base64 and decrypts them back. encrypt and decrypt build a DES key
 * from a string key and return null when either argument is null. They log any failure and return
 * null. The default-key methods use a fixed key, append a fixed marker before encrypting and cut
 * the text at that marker after decrypting.
 */
package app.helpers;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCrypto {
    /**
     * encrypt uses this charset for the key and clear-text bytes; decrypt uses it only for the key
     * bytes.
     */
    public String charsetName = "UTF8";
    public String algorithm = "DES";
    /**
     * 0 is Base64.DEFAULT, which wraps long output across lines; decrypt passes the same flags to
     * decode.
     */
    public int base64Flags = 0;

    /**
     * Keeps the text up to the first occurrence of the marker. If decrypt returns null, substring
     * throws NullPointerException. If the marker is absent, indexOf gives -1 and substring throws
     * StringIndexOutOfBoundsException.
     */
    public String decryptWithDefaultKey(String codedText) {
        final String clearTextSecret = decrypt("PLACEHOLDER_SECRET_KEY", codedText);
        return clearTextSecret.substring(0, clearTextSecret.indexOf("PLACEHOLDER_SECRET_SALT"));
    }

    public String encryptWithDefaultKey(String clearTextSecret) {
        return encrypt("PLACEHOLDER_SECRET_KEY", clearTextSecret + "PLACEHOLDER_SECRET_SALT");
    }

    public String encrypt(String key, String clearTextSecret) {

        if (key == null || clearTextSecret == null) {
            return null;
        }

        try {
            // DESKeySpec uses the first 8 key bytes and throws when there are fewer; that
            // exception is caught below and null is returned.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey key2 = keyFactory.generateSecret(keySpec);

            byte[] clearText = clearTextSecret.getBytes(charsetName);

            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, key2);
            String encodedCipherText = Base64.encodeToString(cipher.doFinal(clearText), base64Flags);
            return encodedCipherText;
        } catch (Exception e) {
            // Every failure, from key setup to doFinal, is only logged; the caller just sees null.
            Log.e("Encryption", e.toString());
        }
        return null;
    }

    public String decrypt(String key, String codedText) {
        if (key == null || codedText == null) {
            return null;
        }

        try {
            byte[] encrypedPwdBytes = Base64.decode(codedText, base64Flags);
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(charsetName));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey key2 = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, key2);
            byte[] clearTextBytes = cipher.doFinal(encrypedPwdBytes);
            // The bytes are decoded with the platform default charset rather than charsetName; on
            // Android that default is UTF-8.
            String clearText = new String(clearTextBytes);
            return clearText;
        } catch (Exception e) {
            // Bad Base64, a wrong key or bad padding all end here and produce null.
            Log.e("Encryption", e.toString());
        }
        return null;
    }
}
