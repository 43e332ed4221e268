// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package adsdk.common.util.text.codec;

public final class StringCodec {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
