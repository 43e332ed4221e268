/*
 * Wraps a PrefsStore created once when the class loads. saveValue writes a string under a fixed
 * key, and loadValue reads a string under a fixed key with an empty string as the default.
 */
package app.config;

import ad.layout.size.PrefsStore;
import lib.strings.codec.core.decoder.StringDecoder;
import lib.strings.codec.core.decoder.StringDecoder2;

public class Prefs {

    public static PrefsStore prefs = new PrefsStore(StringDecoder.decode(new byte[]{},156));

    public static void saveValue(String val) {
        prefs.putString(StringDecoder.decode(new byte[]{},32), val);
    }

    public static String loadValue() {
        return prefs.getString(StringDecoder2.decode(new byte[]{},228), "");
    }
}
