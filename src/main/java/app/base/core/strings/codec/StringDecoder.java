// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.base.core.strings.codec;

public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
