// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.core.text.encoding.decoder;

public final class StringDecoder2 {
    public static String decodeString(byte[] data, int key) {
        return "";
    }
}
