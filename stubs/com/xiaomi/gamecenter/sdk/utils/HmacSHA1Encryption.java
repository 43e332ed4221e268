// Stand-in for the game-centre SDK's HMAC-SHA1 helper (com.xiaomi.gamecenter.sdk.utils): only the hex conversion that is called.
package com.xiaomi.gamecenter.sdk.utils;

public class HmacSHA1Encryption {
    public static StringBuilder bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb;
    }
}
