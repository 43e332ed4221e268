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
        if(getInt(ByteStringDecoder.decode(new byte[]{}, 175), 0) != 0 || getBoolean(ByteStringDecoder.decode(new byte[]{}, 131), false)){
            return;
        }
        if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 220), 0) == 0) {
            int i = MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 70), 0);
            putInt(StringDecoder.decode(new byte[]{}, 210), i);
        } else {
            getMMKV().importFromSharedPreferences(
                    context.getSharedPreferences(ByteStringDecoder.decode(new byte[]{}, 197), 0));
        }
        putBoolean(ByteStringDecoder.decode(new byte[]{}, 77), true);
    }

    // Undoes the chained XOR: each byte is XORed with its predecessor, the first with the key.
    private static byte[] decodeBytes(byte[] decodeBytes, Integer num) {
        for (int length = decodeBytes.length - 1; length > 0; length--) {
            decodeBytes[length] = (byte) ((decodeBytes[length - 1] ^ decodeBytes[length]));
        }
        decodeBytes[0] = (byte) ((decodeBytes[0] ^ num));
        return decodeBytes;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(instanceId, 2);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void init(Context context) {
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        InstallTracker.getInstance2().init();
        initialized = true;
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }
}
