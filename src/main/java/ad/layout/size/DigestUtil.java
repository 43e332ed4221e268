/*
 * Hashes bytes with the MessageDigest algorithm named by a decoded string and returns the digest
 * as lowercase text; digestText routes a string through digestHex.
 */
package ad.layout.size;

import lib.core.text.codec.ByteStringDecoder.StringDecoder;
import lib.core.text.codec.ByteStringDecoder.StringDecoder2;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class DigestUtil {

    static {
        StringDecoder.decode(new byte[]{-8}, 200);
        StringDecoder2.decode(new byte[]{}, 244);
        StringDecoder.decode(new byte[]{78}, 124);
        StringDecoder.decode(new byte[]{-37}, 232);
        StringDecoder.decode(new byte[]{77}, 121);
        StringDecoder2.decode(new byte[]{}, 80);
        StringDecoder.decode(new byte[]{-43}, 227);
        StringDecoder2.decode(new byte[]{}, 99);
        StringDecoder2.decode(new byte[]{}, 33);
        StringDecoder.decode(new byte[]{-25}, 222);
        StringDecoder.decode(new byte[]{61}, 92);
        StringDecoder.decode(new byte[]{72}, 42);
        StringDecoder.decode(new byte[]{67}, 32);
        StringDecoder.decode(new byte[]{25}, 125);
        StringDecoder.decode(new byte[]{-52}, 169);
        StringDecoder2.decode(new byte[]{}, 128);
    }

    /**
     * The digest becomes a non-negative BigInteger (signum 1), so a first byte such as 0x80 is not
     * read as a sign, before being formatted by the decoded pattern; any failure, such as an
     * unavailable algorithm, yields an empty string instead of throwing.
     */
    public static String digestHex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 237));
            digest.update(data);
            BigInteger bi = new BigInteger(1, digest.digest());
            return  String.format(StringDecoder2.decode(new byte[]{}, 23), bi).toLowerCase();
        } catch (Exception e) {
            return  "";
        }
    }

    public static String digestText(String text) {
        if (text == null) {
            text = "";
        }
        // Null is hashed as the empty string, and getBytes uses the platform default charset, so
        // non-ASCII text hashes according to that encoding.
        return digestHex(text.getBytes());
    }
}
