/*
 * Wraps a string-to-string map parsed from JSON and reads fixed keys from it. Any missing key, or
 * a map that was never set, yields an empty string.
 */
package ad.manager;

import app.ads.AdConfigManager;
import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import java.util.HashMap;

public class NativeResponse {
    public HashMap<String, String> hashmap = null;

    public String getPrimaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 95));
    }

    public String getSecondaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 149));
    }

    public String getTertiaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 126));
    }

    /**
     * Accepts the parsed map only if it contains the required key. Otherwise it returns false and
     * keeps the previous map, which may still be null.
     */
    public boolean parse(String jsonString) {
        boolean flag = true;
        HashMap<String, String> parsed = AdConfigManager.parseJsonToMap(jsonString);
        if (parsed.containsKey(StringDecoder2.decode(new byte[]{}, 42))) {
            this.hashmap = parsed;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Null-safe lookup: a missing map and a missing key both give an empty string, never null.
     */
    public String getValue(String key) {
        String value = null;
        if (hashmap != null) {
            value = hashmap.get(key);
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    public NativeResponse() {
    }

    public NativeResponse(HashMap<String, String> h) {
        hashmap = h;
    }
}
