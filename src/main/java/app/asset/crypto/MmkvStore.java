/*
 * Wraps one MMKV instance, whose id comes from decodeBytes, behind static get and put helpers.
 * Each helper fetches the instance through getMMKV. init is meant to run first. It sets up MMKV
 * when no root directory exists, runs a one-time migration of older stored values, and then starts
 * InstallTracker.
 */
package app.asset.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public final class MmkvStore {
    private static final String instanceId = new String(decodeBytes(new byte[]{}, Integer.valueOf(29)));
    private static boolean initialized;

    private MmkvStore() {
    }

    private static void migrateLegacyPrefs(Context context) {
        // A nonzero stored int or a true flag marks an earlier migration, and either one skips the
        // rest.
        if(getInt(ByteStringDecoder.decode(new byte[]{}, 175), 0) != 0 || getBoolean(ByteStringDecoder.decode(new byte[]{}, 131), false)){
            return;
        }
        // When an int in the default MMKV instance is zero, only one int is copied from that
        // instance. Otherwise a SharedPreferences file opened with mode 0 (private) is imported
        // into this instance.
        if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 220), 0) == 0) {
            int legacyValue = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 70), 0);
            putInt(StringDecoder.decode(new byte[]{}, 210), legacyValue);
        } else {
            getMMKV().importFromSharedPreferences(
                    context.getSharedPreferences(ByteStringDecoder.decode(new byte[]{}, 197), 0));
        }
        // A boolean flag is written after either branch so that later checks can detect the
        // migration.
        putBoolean(ByteStringDecoder.decode(new byte[]{}, 77), true);
    }

    // Undoes the chained XOR: each byte is XORed with its predecessor, the first with the key.
    private static byte[] decodeBytes(byte[] decodeBytes, Integer num) {
        // The array is rewritten in place. For example, {5, 3} with num 1: index 1 becomes 5^3 =
        // 6, then index 0 becomes 5^1 = 4, which gives {4, 6}.
        for (int length = decodeBytes.length - 1; length > 0; length--) {
            decodeBytes[length] = (byte) ((decodeBytes[length - 1] ^ decodeBytes[length]));
        }
        decodeBytes[0] = (byte) ((decodeBytes[0] ^ num));
        return decodeBytes;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // The instance is looked up again on every call, with mode value 2, which is MMKV's
        // multi-process mode.
        return MMKV.mmkvWithID(instanceId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        // The initialized flag only guards MMKV setup and migration. InstallTracker's init runs on
        // every call to this method.
        if (!initialized) {
            // MMKV.initialize only runs when no root directory is set, so an initialisation done
            // earlier is reused.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        InstallTracker.getInstance().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
