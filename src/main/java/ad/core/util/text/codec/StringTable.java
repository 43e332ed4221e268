// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package ad.core.util.text.codec;

public final class StringTable {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
