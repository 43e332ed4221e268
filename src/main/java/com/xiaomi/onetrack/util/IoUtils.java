/*
 * Static stream helpers: a quiet close and disconnect that accept null, a read-to-end copy, and
 * hex encoding through HashUtils.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.crypto.HashUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Stream helpers of the tracker. */
public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Any close failure is swallowed, so callers can use this in finally blocks.
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void disconnectQuietly(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in 4096-byte chunks until end of stream; the stream is left open for the caller.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] bytes) {
        // A null array gives an empty string instead of reaching HashUtils.
        return bytes == null ? "" : HashUtils.toHexString(bytes, true);
    }
}
