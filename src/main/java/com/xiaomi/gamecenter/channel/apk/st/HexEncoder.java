/*
 * Turns a byte array into lower-case hexadecimal text through HashUtils.toHexString.
 */
package com.xiaomi.gamecenter.channel.apk.st;

import com.xiaomi.onetrack.crypto.HashUtils;

/**
 * Lower-case hexadecimal text of bytes.
 */
public final class HexEncoder {
    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        return HashUtils.toHexString(bytes, true);
    }
}
