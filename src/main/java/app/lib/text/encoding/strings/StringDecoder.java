// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.lib.text.encoding.strings;

public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
