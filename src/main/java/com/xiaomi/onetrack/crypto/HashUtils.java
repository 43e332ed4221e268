/*
 * Computes message digests of strings and byte arrays and renders them as hex, with each digest
 * name supplied by StringDecoder or StringDecoder2 at call time. The String overloads turn text
 * into bytes with getBytes and a named charset, then hand them to the byte overloads or the
 * getPrimaryDigest, getSecondaryDigest and getTertiaryDigest getters. The *Hex methods pass the
 * raw digest to toHexString in lowercase. digestHexLower and hashHexOrEmpty take a separate path
 * that formats a BigInteger and yields an empty string instead of throwing. No state is shared,
 * since each call builds a fresh MessageDigest.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.decode.ByteStringDecoder.StringDecoder;
import stringguard.runtime.internal.decode.ByteStringDecoder.StringDecoder2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String encodingName = StringDecoder.decode(new byte[]{}, 174);
    private static final char[] lowerHexDigits ={'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperHexDigits ={'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 根据传入的参数，获取相应的 Digest 对象
     *
     * @param algName 摘要算法
     * @return MessageDigest 对象
     */
    public static MessageDigest getDigest(String algName) {
        // A missing algorithm becomes an unchecked RuntimeException that carries only the original
        // message, so callers need no throws clause but lose the cause.
        try {
            return MessageDigest.getInstance(algName);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * 获取字符串的第一种摘要
     *
     * @param str 待处理的字符串
     * @return 处理后的字节
     */
    public static byte[] primaryDigestBytes(String str) {
        // getBytes returns null when str is null or the charset name is unsupported, and that null
        // goes straight on to the digest.
        return primaryDigestBytes(getBytes(str, StringDecoder2.decode(new byte[]{}, 16)));
    }

    /**
     * 获取第一种摘要的 hex 值
     *
     * @param str 待处理的字符串
     * @return Hex值
     */
    public static String primaryDigestHex(String str) {
        byte[] digest = primaryDigestBytes(str);
        // Passing true selects lowerHexDigits, so every *Hex method here produces lowercase
        // digits.
        return toHexString(digest, true);
    }

    /**
     * 获取第三种摘要的 hex 值
     *
     * @param str 待处理的字符串
     * @return Hex值
     */
    public static String tertiaryDigestHex(String str) {
        byte[] digest = tertiaryDigestBytes(str);
        return toHexString(digest, true);
    }

    /**
     * 获取第二种摘要的 hex 值
     *
     * @param str 待处理的字符串
     * @return Hex值
     */
    public static String secondaryDigestHex(String str) {
        byte[] digest = secondaryDigestBytes(str);
        return toHexString(digest, true);
    }

    /**
     * 获取字符串的第二种摘要
     *
     * @param str 待处理的字符串
     * @return 摘要字节
     */
    public static byte[] secondaryDigestBytes(String str) {
        return secondaryDigestBytes(getBytes(str, StringDecoder.decode(new byte[]{}, 44)));
    }

    /**
     * Follows the same flow as the other String overloads but digests inline through
     * getTertiaryDigest; there is no byte[] overload for this digest.
     */
    public static byte[] tertiaryDigestBytes(String str) {
        return getTertiaryDigest().digest(getBytes(str, StringDecoder.decode(new byte[]{}, 147)));
    }

    /**
     * Null or empty input returns "" through TextUtils.isEmpty; otherwise str.getBytes() uses the
     * platform default charset rather than a named one.
     */
    public static String hashHexOrEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return digestHexLower(str.getBytes());
    }

    /**
     * 获取传入字节第一种摘要的 Hex
     *
     * @param bytes 字节
     * @return Hex值
     */
    public static String primaryDigestHexOfBytes(byte[] bytes) {
        byte[] digest = primaryDigestBytes(bytes);
        return toHexString(digest, true);
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 45));
    }

    /**
     * 获取传入字节第二种摘要的 Hex
     *
     * @param bytes 字节
     * @return 返回字节对应的 Hex
     */
    public static String secondaryDigestHexOfBytes(byte[] bytes) {
        byte[] digest = secondaryDigestBytes(bytes);
        return toHexString(digest, true);
    }

    /**
     * 返回传入字节摘要的小写 Hex 字符串
     *
     * @param bytes byte 数组
     * @return Hex值的字符串，出错或为 null 时为空字符串
     */
    public static String digestHexLower(byte[] bytes) {
        String result = "";
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 109));
                digest.update(bytes);
                // BigInteger(1, ...) reads the digest as a non-negative magnitude, so the
                // formatted number has no minus sign even when the first digest byte is negative.
                result = String.format(StringDecoder2.decode(new byte[]{}, 250), new BigInteger(1, digest.digest()));
            } catch (Exception e) {
                // Any failure is only logged and result keeps its initial value, so callers never
                // see an exception; null bytes skip the try entirely.
                Logger2.logError(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 137) + e);
            }
        }

        return result.toLowerCase();
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder2.decode(new byte[]{}, 67));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 162));
    }

    /**
     * 计算传入 bytes 的第二种摘要
     *
     * @param message 需要处理的 bytes
     * @return 摘要数据
     */
    public static byte[] secondaryDigestBytes(byte[] message) {
        return getSecondaryDigest().digest(message);
    }

    /**
     * 计算传入 bytes 的第一种摘要
     *
     * @param bytes 需要处理的 bytes
     * @return 摘要 Bytes。
     */
    public static byte[] primaryDigestBytes(byte[] bytes) {
        return getPrimaryDigest().digest(bytes);
    }

    public static String toHexString(byte[] bytes, boolean lowerCase) {
        return new String(encodeHex(bytes, lowerCase ? lowerHexDigits : upperHexDigits));
    }

    /**
     * Writes two chars per byte, high nibble first, so out is exactly twice bytes.length; an empty
     * array gives an empty string.
     */
    private static char[] encodeHex(byte[] bytes, char[] digits) {
        int length = bytes.length;
        char[] out = new char[length << 1];
        int index = 0;
        byte start = 0;

        for (int position = start; index < length; ++index) {
            int next = position + 1;
            // Masking with 240 before the unsigned shift drops the sign bits of a widened negative
            // byte: 0xA7 (-89) gives (0xA7 & 240) >>> 4 = 10, digit 'a', and 0xA7 & 15 = 7, so the
            // output is "a7".
            out[position] = digits[(bytes[index] & 240) >>> 4];
            // position moves two places each pass, staying equal to index times two.
            position = next + 1;
            out[next] = digits[bytes[index] & 15];
        }

        return out;
    }

    /**
     * Both a null input and an unknown charset name come back as null;
     * UnsupportedEncodingException is swallowed here.
     */
    private static byte[] getBytes(String str, String charset) {
        if (str == null) {
            return null;
        } else {
            try {
                return str.getBytes(charset);
            } catch (UnsupportedEncodingException ex) {
                return null;
            }
        }
    }
}
