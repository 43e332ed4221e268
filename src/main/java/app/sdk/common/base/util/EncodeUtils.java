/*
 * Encodes a query value as form-urlencoded UTF-8, so "a b&c" becomes "a+b%26c".
 */
package app.sdk.common.base.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of a query value.
 */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
