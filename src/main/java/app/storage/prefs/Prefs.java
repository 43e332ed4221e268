/*
 * Static front for simple key-value storage that forwards reads, writes, removal and presence
 * checks for strings, ints, floats, booleans and longs to PrefsStore. Each call first computes a
 * name with StringDecoder or KeyDecoder and passes it as PrefsStore's first argument, followed by
 * the caller's key and value or default unchanged. The class holds no state of its own; init hands
 * the Application to PrefsStore and nothing here tracks whether it has run.
 */
package app.storage.prefs;

import android.app.Application;

import app.runtime.internal.text.codec.KeyDecoder;
import app.runtime.internal.text.codec.StringDecoder;
import app.asset.crypto.PrefsStore;

/**
 * 配置文件存储简单值
 */

public class Prefs {

    public static void init(Application application) {
        // Only forwards to PrefsStore.init, so any order in which calls must happen comes from
        // PrefsStore, not from this class.
        PrefsStore.init(application);
    }

    public static void remove(String key) {
        // The first argument is computed anew on every call rather than cached.
        PrefsStore.remove(StringDecoder.decode(new byte[]{}, 67), key);
    }

    public static String getString(String key, String defaultValue) {
        // defaultValue is passed through untouched, so PrefsStore alone decides when it is
        // returned.
        return PrefsStore.getString(StringDecoder.decode(new byte[]{}, 200), key, defaultValue);
    }

    public static void putString(String key, String value) {
        // Each setter computes its first argument with its own decoder call, separately from the
        // call in the matching getter.
        PrefsStore.putString(KeyDecoder.decode(new byte[]{}, 90), key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 45), key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PrefsStore.putInt(KeyDecoder.decode(new byte[]{}, 227), key, value);
    }

    public static float getFloat(String key, float defaultValue) {
        return PrefsStore.getFloat(KeyDecoder.decode(new byte[]{}, 1), key, defaultValue);
    }

    public static void putFloat(String key, float value) {
        PrefsStore.putFloat(StringDecoder.decode(new byte[]{}, 19), key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 45), key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsStore.putBoolean(StringDecoder.decode(new byte[]{}, 29), key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 244), key, defaultValue);
    }

    public static void putLong(String key, long value) {
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 151), key, value);
    }

    public static boolean contains(String key) {
        // Reports presence only and reads no value, so it can tell a stored default apart from a
        // missing key.
        return PrefsStore.contains(KeyDecoder.decode(new byte[]{}, 75), key);
    }

}
