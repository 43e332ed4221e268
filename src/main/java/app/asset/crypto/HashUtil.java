/*
 * Hashes strings with MessageDigest and renders the digest bytes as hex text, two characters per
 * byte. digestString formats through the HEX_DIGITS table via bytesToHex. digestWithKey formats
 * with Integer.toHexString. On failure the first returns null or an unhashed copy of the input,
 * and the second returns an empty string.
 */
package app.asset.crypto;

import java.security.MessageDigest;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public final class HashUtil {
    /**
     * Sixteen entries indexed by nibble value 0 to 15. byteToHex reads the high nibble's entry
     * first and the low nibble's entry second.
     */
    public static final String[] HEX_DIGITS = {StringDecoder.decode(new byte[]{45}, 29), ByteStringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{38}, 20),
            StringDecoder.decode(new byte[]{86}, 101), StringDecoder.decode(new byte[]{19}, 39), StringDecoder.decode(new byte[]{-99}, 168), ByteStringDecoder.decode(new byte[]{}, 69),
            StringDecoder.decode(new byte[]{-25}, 208), ByteStringDecoder.decode(new byte[]{}, 102), ByteStringDecoder.decode(new byte[]{}, 144), ByteStringDecoder.decode(new byte[]{}, 152),
            ByteStringDecoder.decode(new byte[]{}, 68), ByteStringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{-88}, 204), ByteStringDecoder.decode(new byte[]{}, 108),
            StringDecoder.decode(new byte[]{-88}, 206)};

    public static String bytesToHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            stringBuffer.append(byteToHex(b));
        }
        return stringBuffer.toString();
    }

    public static String byteToHex(byte b) {
        int value = b;
        // Java bytes are signed, so 256 is added to map negatives into 0..255. For example, b = -1
        // gives 255, which uses indexes 15 and 15. b = 42 uses indexes 2 and 10.
        if (b < 0) {
            value = b + 256;
        }
        return HEX_DIGITS[value / 16] + HEX_DIGITS[value % 16];
    }

    public static String digestString(String input) {
        String result = null;
        try {
            // If input is null, this line throws and null is returned. If the algorithm lookup
            // fails later, result still holds this copy, so the unhashed text is returned.
            result = new String(input);
            result = bytesToHex(MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{}, 25)).digest(result.getBytes()));
        } catch (Exception e) {
        }
        return result;
    }

    public static String digestWithKey(String input) {
        String hex = "";
        try {
            byte[] bytes = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{82,119,77,50,10}, 10))
                    .digest(input.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // OR-ing with 0xffffff00 always gives an eight-digit hex string, and substring(6)
                // keeps the last two digits with their leading zero. For b = 5, "ffffff05" becomes
                // "05".
                stringBuilder.append(Integer.toHexString((b & 255) | 0xffffff00).substring(6));
            }
            hex = stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }
}
