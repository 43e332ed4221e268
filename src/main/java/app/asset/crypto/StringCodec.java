package app.asset.crypto;

public final class StringCodec {

    public static String encodeString(String text) {
        return Base64Codec.encode(text.getBytes());
    }

    public static String decodeString(String text) {
        byte[] bytes = Base64Codec.decode(text);
        if (bytes != null) {
            return new String(bytes);
        }
        return "";
    }

    // Hidden-string decoder member: it decodes nothing and returns "" whatever it is given.
    public static String decode(byte[] data, int key) {
        return "";
    }
}
