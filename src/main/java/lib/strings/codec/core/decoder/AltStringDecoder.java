// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package lib.strings.codec.core.decoder;

public final class AltStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
