package com.xiaomi.onetrack.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes the app key for the event JSON (Base64 of its UTF-8 bytes). */
public class TextCodec {
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
