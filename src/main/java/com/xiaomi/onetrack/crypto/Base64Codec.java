package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.util.Base64;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.PrefUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

/** Base64 of the tracker's binary data, and the keys its AES uses. */
public class Base64Codec {
    private static final String KEY_LOCAL = "local_key";
    private static byte[] localKey;

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** A 16-character AES key taken from a digest of the device secret. */
    public static String deriveKey(String secret) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            return IoUtils.toHexString(digest).substring(0, 16);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key of the local stores: 8 random bytes made once per install and kept in the tracker's preferences. */
    public static synchronized byte[] getKey() {
        if (localKey == null) {
            String saved = AppContext.getContext().getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LOCAL, null);
            if (saved == null) {
                byte[] key = new byte[8];
                new SecureRandom().nextBytes(key);
                saved = encode(key);
                AppContext.getContext().getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LOCAL, saved).apply();
            }
            localKey = decode(saved);
        }
        return localKey;
    }
}
