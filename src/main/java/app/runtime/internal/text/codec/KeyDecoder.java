// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.runtime.internal.text.codec;

public final class KeyDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
