/*
 * Provides RSA public-key encryption in two ways: with a built-in Base64-encoded key and a named
 * provider, or with X.509-encoded key bytes supplied by the caller. Each method catches every
 * failure, logs it, and returns null in place of the ciphertext. ConfigManager uses the
 * built-in-key path to wrap the symmetric key it sends to the server.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.decode.impl.StringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static final String TAG = null;
    private static final String KEY_ALGORITHM = null;
    private static final String ERROR_TAG = null;
    private static final String KEY_PADDING = null;
    private static final String KEY_PROVIDER = null;

    /**
     * Although the signature declares Exception, every failure is caught below, so callers must
     * check for a null result.
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(StringDecoder.decode(new byte[]{}, 50));
            // Unlike encrypt, the cipher is requested from an explicitly named provider.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 197),
                    StringDecoder.decode(new byte[]{}, 66));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.e(Logger2.tag(StringDecoder.decode(new byte[]{}, 227)), StringDecoder2.decode(new byte[]{}, 140), e);
        }
        return result;
    }

    private static RSAPublicKey parsePublicKey(byte[] data) throws Exception {
        // The key bytes are used directly as an X.509 SubjectPublicKeyInfo encoding, without the
        // Base64 step the String overload applies.
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 66));
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(data);
        return (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
    }

    /**
     * The key must be raw X.509-encoded bytes; a malformed key or oversized data is logged and
     * yields null.
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 215));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 62), e);
        }
        return result;
    }

    /** Parses a Base64-encoded X.509 public key, choosing the key factory by SDK level. */
    private static RSAPublicKey parsePublicKey(String publicKey) throws Exception {
        // From SDK level 28 on, the factory is requested by algorithm alone; below that, an
        // explicit provider is also named.
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= 28 ? KeyFactory.getInstance(StringDecoder2.decode(new byte[]{}, 96)) :
				KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 17));
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
    }
}
