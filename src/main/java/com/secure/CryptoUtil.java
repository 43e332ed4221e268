package com.secure;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers for stored secrets.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    /**
     * Decrypts Base64 AES (ECB, PKCS#5 padding) data with the given key.
     *
     * @return the plain text, or "" when the data or key does not decrypt
     */
    public static String decryptAes(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
