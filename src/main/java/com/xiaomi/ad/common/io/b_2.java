/*
 * a(Closeable) closes quietly. a(InputStream) drains a stream into a byte array in 8 KB chunks and
 * closes it in every case. a(byte[]) renders bytes as two-digit hex text per byte.
 */
package com.xiaomi.ad.common.io;

import sdk.core.common.text.ByteStringDecoder.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class b_2 {
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static byte[] a(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(bArr, 0, 8192);
                // A read of 0 ends the loop as well as -1, and the bytes gathered so far are
                // returned; any exception returns null instead.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Cast selects the close overload instead of this method.
            a((Closeable) inputStream);
            a(byteArrayOutputStream);
        }
    }

    public static String a(byte[] bArr) {
        // Null input yields an empty string. Each byte is masked with 255 so negative values map
        // to 0-255; for example, -1 becomes ff.
        if (bArr == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bArr) {
            String hexString = Integer.toHexString(b & 255);
            // Left-pad each byte to two hex digits.
            while (hexString.length() < 2) {
                hexString = StringDecoder2._decode(new byte[]{}, 235) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
