// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package strings.encoding.runtime.decoder.impl;

public final class StringDecoder2 {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
