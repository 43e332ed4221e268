package app.asset.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS#5 padding) of Base64 text with a key whose UTF-8 bytes are the AES key. */
public final class AesCrypto {
    private AesCrypto() {
    }

    public static String decryptBase64(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.decode(base64, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
