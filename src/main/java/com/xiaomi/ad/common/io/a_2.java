/*
 * a(File) reads a whole file into a String with the platform charset. The two writers replace a
 * file's contents with bytes; the String variant first appends a decoded suffix. Each method
 * closes its stream through b_2.a, which ignores close errors.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import sdk.core.common.text.ByteStringDecoder.StringDecoder;
import sdk.core.common.text.ByteStringDecoder.StringDecoder2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {
    public static String a(File file) {
        FileInputStream fileInputStream = null;
        String str = null;
        if (file == null) {
            return null;
        }

        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read call; any IOException
            // is printed and null is returned.
            byte[] bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
            str = new String(bArr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cast selects the close overload instead of the stream reader.
            b_2.a((Closeable) fileInputStream);
        }
        return str;
    }

    public static boolean a(String str, File file) {
        if (str == null) {
            return false;
        }
        // A null string returns false without opening or touching the file.
        return a((str + StringDecoder2._decode(new byte[]{}, 17)).getBytes(), file);
    }

    public static boolean a(byte[] bArr, File file) {
        if (bArr == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(bArr);
                fileOutputStream.flush();
                return true;
            } catch (Exception e) {
                MLog.e(StringDecoder._decode(new byte[]{}, 107), StringDecoder2._decode(new byte[]{}, 162), e);
                // On a write failure the partly written file is deleted before returning false, so
                // callers do not find a partial file.
                if (file.exists()) {
                    file.delete();
                    return false;
                }
                return false;
            }
        } finally {
            b_2.a(fileOutputStream);
        }
    }
}
