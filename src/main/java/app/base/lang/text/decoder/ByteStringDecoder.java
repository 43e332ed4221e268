// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.base.lang.text.decoder;

public final class ByteStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
