/*
 * Converts between bytes and Base64 text; null in gives null out.
 */
package app.asset.crypto;

import android.util.Base64;

/**
 * Base64 text of bytes and back.
 */
public final class Base64Codec {
    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
