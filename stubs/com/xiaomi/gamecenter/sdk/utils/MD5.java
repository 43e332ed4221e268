// Stand-in for the game-centre SDK's MD5 helper (com.xiaomi.gamecenter.sdk.utils): hands on to java.security.MessageDigest.
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hexDigest(byte[] data) {
        return HmacSHA1Encryption.bytesToHex(digest(data)).toString();
    }

    public static String encode(byte[] data) {
        return hexDigest(data);
    }
}
