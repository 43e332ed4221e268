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

    public boolean parse(String jsonString) {
        boolean flag = true;
        HashMap<String, String> hashmap1 = AdConfigManager.parseJsonToMap(jsonString);
        if (hashmap1.containsKey(StringDecoder2.decode(new byte[]{}, 42))) {
            this.hashmap = hashmap1;
        } else {
            flag = false;
        }
        return flag;
    }

    public String getValue(String key) {
        Object obj = null;
        if (hashmap != null) {
            obj = hashmap.get(key);
        }
        if (obj == null) {
            return "";
        }
        return (String) obj;
    }

    public NativeResponse() {
    }

    public NativeResponse(HashMap<String, String> h) {
        hashmap = h;
    }
}
