// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.util.text.codec.strings;

public final class AltByteStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
