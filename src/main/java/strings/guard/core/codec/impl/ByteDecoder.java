// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package strings.guard.core.codec.impl;

public final class ByteDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
