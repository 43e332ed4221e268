/*
 * Maps a few integer slot numbers to storage keys and keeps byte arrays and ints in MmkvStore
 * under them. Byte arrays pass through Base64Codec to a string on save and back on load, while
 * ints are stored directly. Each save and load method picks its key with its own switch over the
 * SLOT constants. A slot outside that switch is ignored on save and yields an empty array or 0 on
 * load. initStore does nothing, so this class imposes no order of calls.
 */
package app.storage.prefs.config;

import android.content.Context;

import app.asset.crypto.Base64Codec;

import app.runtime.internal.text.codec.KeyDecoder;
import app.runtime.internal.text.codec.StringDecoder;
import app.asset.crypto.MmkvStore;

public final class ConfigStore {

    /**
     * Slot numbers taken by the switches below; a slot works for bytes or ints only where a case
     * in that method lists it.
     */
    public static final int SLOT_12 = 12;
    public static final int SLOT_15 = 15;
    public static final int SLOT_16 = 16;
    public static final int SLOT_19 = 19;
    public static final int SLOT_20 = 20;
    public static final int SLOT_21 = 21;
    public static final int SLOT_22 = 22;
    public static final int SLOT_23 = 23;
    public static final int SLOT_24 = 24;
    public static final int SLOT_25 = 25;

    /* ==================== 初始化 ==================== */

    public static void initStore(Context context) {
    }

    /* ==================== bytes ==================== */

    public static void saveBytes(int slot, byte[] data) {
        // Every case that breaks out assigns key, and default returns first, so key is always set
        // after the switch; saves to SLOT_12, SLOT_15, SLOT_16 or SLOT_23 do nothing.
        String key ;
        switch (slot) {
            case SLOT_19:
                key = KeyDecoder.decode(new byte[]{}, 120);
                break;
            case SLOT_20:
                key = KeyDecoder.decode(new byte[]{}, 61);
                break;
            case SLOT_21:
                key = KeyDecoder.decode(new byte[]{}, 245);
                break;
            case SLOT_22:
                key = KeyDecoder.decode(new byte[]{}, 234);
                break;
            case SLOT_24:
                key = StringDecoder.decode(new byte[]{}, 55);
                break;
            case SLOT_25:
                key = StringDecoder.decode(new byte[]{}, 228);
                break;
            default:
                return;
        }
        // Bytes are stored as their encoded string form
        String str = Base64Codec.encode(data);
        MmkvStore.putString(key, str);
    }

    public static byte[] loadBytes(int slot) {
        String key;
        // def is both the fallback handed to MmkvStore and the source of the result for unknown
        // slots.
        String def = "";

        switch (slot) {
            case SLOT_19:
                key = KeyDecoder.decode(new byte[]{}, 2);
                break;
            case SLOT_20:
                key = KeyDecoder.decode(new byte[]{}, 81);
                break;
            case SLOT_21:
                key = StringDecoder.decode(new byte[]{}, 16);
                break;
            case SLOT_22:
                key = KeyDecoder.decode(new byte[]{}, 2);
                break;
            case SLOT_24:
                key = StringDecoder.decode(new byte[]{}, 14);
                break;
            case SLOT_25:
                key = StringDecoder.decode(new byte[]{}, 18);
                break;
            default:
                // Unknown slots return the bytes of the empty literal, a zero-length array, so
                // this path never yields null.
                return def.getBytes();
        }

        // When the key is absent, def comes back and is then passed to Base64Codec.decode like any
        // stored text.
        String retKey = MmkvStore.getString(key, def);

        byte[] newBuffer = Base64Codec.decode(retKey);

        return newBuffer;
    }

    /* ==================== int ==================== */

    public static void saveInt(int slot, int value) {
        // Only SLOT_12 and SLOT_23 map to int keys; any other slot returns before the store is
        // touched.
        String key;
        switch (slot) {
            case SLOT_12:
                key = KeyDecoder.decode(new byte[]{}, 84);
                break;
            case SLOT_23:
                key = KeyDecoder.decode(new byte[]{}, 86);
                break;
            default:
                return;
        }

        // Unlike loadInt, nothing is caught here, so a failure inside MmkvStore reaches the
        // caller.
        MmkvStore.putInt(key, value);
    }

    public static int loadInt(int slot) {
        String key;
        // The try covers key selection and the read; any Exception is printed and becomes 0, so a
        // failed read looks the same as a stored 0 or an unknown slot.
        try {
            switch (slot) {
                case SLOT_12:
                    key = KeyDecoder.decode(new byte[]{}, 192);
                    break;
                case SLOT_23:
                    key = StringDecoder.decode(new byte[]{}, 151);
                    break;
                default:
                    return 0;
            }

            // 0 is the fallback for a missing key as well as the error and unknown-slot result.
            return MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
