/*
 * Stores values in one private SharedPreferences file opened by init, which must run before any
 * other method because every method dereferences the static sharedPrefs. Typed getters and setters
 * join type and key into one stored key. The typed setters, remove and contains use commit, which
 * writes synchronously. The string-set methods, putMap and clear use apply, which writes
 * asynchronously and use the raw key. Maps are saved as JSON text and read back by getNestedMap,
 * which parses each entry with parseMap.
 */
package app.asset.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.text.codec.decoder.StringDecoder2;

public class PrefsStore {
    public static SharedPreferences sharedPrefs = null;

    /**
     * There is no separator, so ("ab","c") and ("a","bc") both become "abc" and share one entry.
     */
    public static String buildKey(String type, String key) {
        return type + key;
    }

    public static int getInt(String type, String key, int defValue) {
        return sharedPrefs.getInt(buildKey(type, key), defValue);
    }

    public static void putInt(String type, String key, int value) {
        sharedPrefs.edit().putInt(buildKey(type, key), value).commit();
    }

    public static String getString(String type, String key, String defValue) {
        return sharedPrefs.getString(buildKey(type, key), defValue);
    }

    public static void putString(String type, String key, String value) {
        sharedPrefs.edit().putString(buildKey(type, key), value).commit();
    }

    public static long getLong(String type, String key, long defValue) {
        return sharedPrefs.getLong(buildKey(type, key), defValue);
    }

    public static void putLong(String type, String key, long value) {
        sharedPrefs.edit().putLong(buildKey(type, key), value).commit();
    }

    public static float getFloat(String type, String key, float defValue) {
        return sharedPrefs.getFloat(buildKey(type, key), defValue);
    }

    public static void putFloat(String type, String key, float value) {
        sharedPrefs.edit().putFloat(buildKey(type, key), value).commit();
    }

    public static boolean getBoolean(String type, String key, boolean defValue) {
        return sharedPrefs.getBoolean(buildKey(type, key), defValue);
    }

    public static void putBoolean(String type, String key, boolean value) {
        sharedPrefs.edit().putBoolean(buildKey(type, key), value).commit();
    }

    public static void putStringSet(String key, Set<String> value) {
        sharedPrefs.edit().putStringSet(key, value).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> def) {
        return sharedPrefs.getStringSet(key, def);
    }

    /**
     * JSONObject wraps nested maps as objects, so a map of maps is written in the shape
     * getNestedMap expects. apply still runs after a conversion error, but then nothing has been
     * staged.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        try {
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    /**
     * Every value is coerced to its string form by getString. Malformed JSON yields the entries
     * gathered so far, or an empty map if parsing fails at the start.
     */
    public static HashMap<String, String> parseMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * A missing or empty entry returns null rather than an empty map. An inner value that is not a
     * JSON object becomes an empty map via parseMap.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String gsonString = sharedPrefs.getString(key, "");
        if (gsonString.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(gsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String k = keysItr.next();
                    String v = jsonObject.getString(k);
                    map.put(k, parseMap(v));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        } else {
            return null;
        }
    }

    public static void remove(String type, String key) {
        sharedPrefs.edit().remove(buildKey(type, key)).commit();
    }

    public static boolean contains(String type, String key) {
        return sharedPrefs.contains(buildKey(type, key));
    }

    public static void clear() {
        sharedPrefs.edit().clear().apply();
    }

    /**
     * Only the first context is used. Later calls keep the existing preferences.
     */
    public static void init(Context context) {
        if (sharedPrefs == null) {
            sharedPrefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 125), Context.MODE_PRIVATE);
        }
    }
}
