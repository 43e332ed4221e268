/*
 * Symmetric encryption helpers: a shared KeyGenerator makes random keys, and encryptBytes and
 * decryptBytes run a Cipher with a raw key wrapped in SecretKeySpec. The String variants use the
 * key string's bytes as key material and encrypt the content's default-charset bytes. Ciphertext
 * is carried as URL-safe unwrapped Base64 or as hex, and decryptBase64 and decryptHex each reverse
 * one form. Failures inside the cipher steps are logged and reported as null. hashSortedChars is
 * separate: it sorts a string's characters and hashes the result through HashUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.internal.decode.ByteStringDecoder.StringDecoder;
import stringguard.runtime.internal.decode.ByteStringDecoder.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyCipher {
    //密钥生成器
    private static KeyGenerator kg;
    private static final String algorithmName;
    private static final String encodingName;
    private static final String separator;

    static {
        try {
            kg = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{}, 85));
            // Requests a 128-bit key size, so each generated key is 16 bytes long.
            kg.init(128);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 217)), StringDecoder.decode(new byte[]{}, 59), e);
        }
        algorithmName = StringDecoder.decode(new byte[]{}, 71);
        encodingName = StringDecoder.decode(new byte[]{}, 172);
        separator = StringDecoder2.decode(new byte[]{}, 116);
    }

    /**
     * 生成密钥
     *
     * @return 密钥
     */
    public static byte[] generateKey() {
        // Throws NullPointerException when the static block could not create kg, because that
        // failure was only logged.
        return kg.generateKey().getEncoded();
    }

    /**
     * 使用指定的密钥对数据进行解密
     *
     * @param content 需要解密的数据
     * @param key     密钥
     * @return 解密后的数据，失败时为 null
     */
    public static byte[] decryptBytes(byte[] content, byte[] key) {
        byte[] bytes = null;
        try {
            SecretKey secretKey = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 197));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 71));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // Any exception, including a key of a size the cipher rejects or corrupted ciphertext,
            // is logged and leaves bytes null.
            bytes = cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 183), e);
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 146) + content.length + StringDecoder2.decode(new byte[]{}, 199) + key.length);
        }
        return bytes;
    }

    /**
     * 加密字符串，并以 Base64 字符串返回
     *
     * @param content 需要加密的内容
     * @param key     密钥
     * @return 加密后的 Base64 字符串，失败时为 null
     */
    public static String encryptBase64(String content, String key) {
        byte[] bytes = encryptStringBytes(content, key);
        // URL_SAFE replaces + and / with - and _, and NO_WRAP omits line breaks, so decryptBase64
        // must decode with the same flags.
        return bytes != null ? Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP) : null;
    }

    /**
     * 解密已加密的字符串，并以String对象返回
     *
     * @param encrypted 需要解密的字符串
     * @param key       密钥
     * @return 解密后的字符串，失败时为 null
     */
    public static String decryptBase64(String encrypted, String key) {
        // Base64.decode runs outside any try, so malformed input throws IllegalArgumentException
        // to the caller instead of returning null.
        byte[] bytes = decryptWithKeyString(Base64.decode(encrypted, Base64.URL_SAFE | Base64.NO_WRAP), key);
        // new String(bytes) uses the platform default charset, mirroring the getBytes() used when
        // encrypting.
        return bytes != null ? new String(bytes) : null;
    }

    /**
     * 将加密后的字符串以16进制返回
     *
     * @param content 需要加密的内容
     * @param key     密钥
     * @return 加密后的16进制字符串
     */
    public static String encryptHex(String content, String key) {
        byte[] bytes = encryptStringBytes(content, key);
        // encryptHex gets its hex text from IoUtils.toHexString, and decryptHex reads it back two
        // digits per byte through hexToBytes.
        return IoUtils.toHexString(bytes);
    }

    /**
     * 解密已加密的字符串，并以String对象返回
     *
     * @param encrypted 需要解密的字符串
     * @param key       密钥
     * @return 解密后的字符串，失败时为 null
     */
    public static String decryptHex(String encrypted, String key) {
        byte[] encode = hexToBytes(encrypted);
        byte[] bytes = decryptWithKeyString(encode, key);
        return bytes != null ? new String(bytes) : null;
    }

    /**
     * 对传入的字符串附加后缀后按字符顺序排序，并返回排序结果的摘要
     *
     * @param msg 待处理的值
     * @return 摘要的 Hex 值，出错时为空字符串
     */
    public static String hashSortedChars(String msg) {
        String result = "";
        try {
            // A null msg becomes the text "null" through string concatenation before the suffix is
            // added, so hashing still proceeds.
            msg += KeyStoreCipher.emptyString;
            char[] array = msg.toCharArray();
            for (int i = 0; i < array.length; i++) {
                // Exchange sort: after pass i, array[0..i] is in ascending order, and the last
                // pass inserts the final char, so the whole array ends ascending; for example, c,
                // a, b become a, b, c.
                for (int j = 0; j < array.length - 1; j++) {
                    if (array[i] < array[j]) {
                        char temp = array[i];
                        array[i] = array[j];
                        array[j] = temp;
                    }
                }
            }
            result = HashUtils.hashHexOrEmpty(new String(array));
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 73), "" + StringDecoder.decode(new byte[]{}, 170));
        }
        return result;
    }

    /**
     * Parses two hex digits per byte, high digit first. Null or "" gives null, a trailing odd
     * digit is never read, and a non-hex digit throws NumberFormatException out of decryptHex.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1)
            return null;

        byte[] result = new byte[hex.length() / 2];
        int j = 0; //原String的index
        for (int i = 0; i < hex.length() / 2; i++) {
            // 0~9 和 a~f 分别对应 0~15
            int h = Integer.parseInt(hex.substring(j, j + 1), 16);//高4位
            int l = Integer.parseInt(hex.substring(j + 1, j + 2), 16);//低4位
            // For example, "a7" gives h = 10 and l = 7, so 10 * 16 + 7 = 167, which the cast turns
            // into byte -89.
            result[i] = (byte) (h * 16 + l);
            j += 2;
        }

        return result;
    }

    /**
     * 加密字符串的字节
     *
     * @param content 需要加密的内容
     * @param key     密钥
     * @return 加密后的字节码
     */
    private static byte[] encryptStringBytes(String content, String key) {
        // Both strings go through getBytes() with the default charset, so the key's byte length
        // must suit the cipher; a null content or key throws here, before the try in encryptBytes.
        return encryptBytes(content.getBytes(), key.getBytes());
    }

    /**
     * 使用字符串密钥解密数据
     *
     * @param content 需要解密的内容
     * @param key     密钥
     * @return 解密后的数据，失败时为 null
     */
    private static byte[] decryptWithKeyString(byte[] content, String key) {
        byte[] bytes = null;
        try {
            // toBytes passes a null key on as null; SecretKeySpec rejects it with
            // IllegalArgumentException, which is caught below and reported as null.
            byte[] keys = toBytes(key);
            SecretKey secretKey = new SecretKeySpec(keys, StringDecoder.decode(new byte[]{}, 76));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 5));
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            bytes = cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 12)), StringDecoder2.decode(new byte[]{}, 240), e);
        }
        return bytes;
    }

    private static byte[] toBytes(String content) {
        if (content != null) {
            return content.getBytes();
        } else {
            return null;
        }
    }

    /**
     * 使用指定的密钥加密数据
     *
     * @param content 需要加密的内容
     * @param key     密钥
     * @return 加密后的字节码，失败时为 null
     */
    public static byte[] encryptBytes(byte[] content, byte[] key) {
        byte[] bytes = null;
        try {
            SecretKey secretkey = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 54));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 251));
            cipher.init(Cipher.ENCRYPT_MODE, secretkey);
            // Failures are logged and leave bytes null, which encryptBase64 checks before
            // encoding.
            bytes = cipher.doFinal(content);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringDecoder.decode(new byte[]{}, 109)), StringDecoder2.decode(new byte[]{}, 188), e);
        }
        return bytes;
    }
}
