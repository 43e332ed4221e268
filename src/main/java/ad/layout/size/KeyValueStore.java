/*
 * Wraps one private SharedPreferences file, named by the constructor argument, with typed get and
 * put calls. Each put and clear opens its own editor and commits with apply, so the change is
 * visible in memory at once and written to disk asynchronously.
 */
package ad.layout.size;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyValueStore {
    public SharedPreferences preferences;

    /**
     * AppGlobals.getAppContext must return a context before construction. Instances built with the
     * same name share the same underlying preferences.
     */
    public KeyValueStore(String prefsName) {
        Context context = AppGlobals.getAppContext();
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        // The default comes back only when the key is missing; a key stored with another type
        // throws ClassCastException.
        return this.preferences.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return this.preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return this.preferences.getInt(key, defaultValue);
    }

    /**
     * Removes every key in this preferences file, not only the keys written through this class.
     */
    public void clear() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.clear();
        editor.apply();
    }
}
