/*
 * JSONObject lookups that return the caller's default when the key is missing or its value cannot
 * be read as the requested type. The exception is printed instead of thrown.
 */
package app.asset.crypto;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String optString(JSONObject jsonObject, String key, String def) {
        if (jsonObject.has(key)) {
            try {
                return jsonObject.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return def;
            }
        } else {
            return def;
        }
    }
    public static int optInt(JSONObject jsonObject, String key, int def) {
        if (jsonObject.has(key)) {
            try {
                // A value that cannot be coerced to an int throws JSONException, so def is
                // returned.
                return jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return def;
            }
        } else {
            return def;
        }
    }
}
