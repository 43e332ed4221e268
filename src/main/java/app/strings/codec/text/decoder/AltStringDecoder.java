// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.strings.codec.text.decoder;

public final class AltStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
