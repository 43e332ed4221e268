// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.common.strings.codec.impl;

public final class ByteStringCipher {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
