package ad.layout.size;

/**
 * MD5 of a text as lower-case hex: DigestUtil computes it.
 */
public final class Md5Util {
    public static String md5Text(String text) {
        return DigestUtil.digestText(text);
    }
}
