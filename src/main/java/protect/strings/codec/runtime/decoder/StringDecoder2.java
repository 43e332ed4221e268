// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package protect.strings.codec.runtime.decoder;

public final class StringDecoder2 {
    public static String decodeStr(byte[] data, int key) {
        return "";
    }
}
