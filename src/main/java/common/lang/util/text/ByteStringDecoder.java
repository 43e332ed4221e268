// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package common.lang.util.text;

public final class ByteStringDecoder {
    public static final class StringDecoder {
        public static String decode(byte[] data, int key) {
            return "";
        }
    }

    public static final class StringDecoder2 {
        public static String decode(byte[] data, int key) {
            return "";
        }
    }
}
