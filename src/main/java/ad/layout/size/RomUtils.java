/*
 * Exposes the BuildFlags results and the DeviceUtils identifiers through static accessors and maps
 * the flags to a single ROM label. It also reads an id or a boolean by reflectively calling a
 * static method on a class named by a decoded string, passing the context's ContentResolver. Every
 * reflective step catches its own failures and returns a default instead of throwing.
 */
package ad.layout.size;

import android.content.ContentResolver;
import android.content.Context;

import ad.layout.size.context.DeviceUtils;
import lib.core.text.codec.ByteStringDecoder.StringDecoder;
import lib.core.text.codec.ByteStringDecoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public final class RomUtils {

    public static boolean isDevVersion() {
        return BuildFlags.devVersion;
    }

    public static boolean isAlternateRom() {
        return BuildFlags.alternateRom;
    }

    public static boolean isBuildTypeMatch() {
        return BuildFlags.buildTypeMatch;
    }

    /**
     * The checks run in a fixed order, so the first true flag picks the label: a device that is
     * both legacy and a dev version reports the legacy label. buildTypeMatch and devVersion are
     * never both true, so their relative order does not change the result. With no flag set, the
     * last label is returned.
     */
    public static String getRomType() {
        if (isLegacyRom()) {
            return StringDecoder.decode(new byte[]{}, 68);
        }
        if (isBuildTypeMatch()) {
            return StringDecoder.decode(new byte[]{}, 3);
        }
        if (isDevVersion()) {
            return StringDecoder2.decode(new byte[]{}, 219);
        }
        return StringDecoder2.decode(new byte[]{}, 230);
    }

    public static boolean isLegacyRom() {
        return BuildFlags.legacyRom;
    }

    /**
     * The three identifier methods delegate directly to DeviceUtils.
     */
    public static String getDeviceIdentifier(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getFallbackDeviceId(Context context) {
        return DeviceUtils.getBackupDeviceId(context);
    }

    public static String getAltDeviceId(Context context) {
        return DeviceUtils.getExtraDeviceId(context);
    }

    static {
        new HashSet<>(Arrays.asList(new String[]{StringDecoder2.decode(new byte[]{}, 154),
                StringDecoder2.decode(new byte[]{}, 139),
                StringDecoder.decode(new byte[]{}, 192),
                StringDecoder.decode(new byte[]{}, 211),
                StringDecoder2.decode(new byte[]{}, 97),
                StringDecoder2.decode(new byte[]{}, 195),
                StringDecoder2.decode(new byte[]{}, 197),
                StringDecoder2.decode(new byte[]{}, 89),
                StringDecoder.decode(new byte[]{}, 3),
                StringDecoder.decode(new byte[]{}, 15),
                StringDecoder2.decode(new byte[]{}, 137),
                StringDecoder2.decode(new byte[]{}, 229),
                StringDecoder.decode(new byte[]{}, 230),
                StringDecoder2.decode(new byte[]{}, 108),
                StringDecoder.decode(new byte[]{}, 7),
                StringDecoder.decode(new byte[]{}, 39),
                StringDecoder2.decode(new byte[]{}, 5),
                StringDecoder2.decode(new byte[]{}, 209),
                StringDecoder.decode(new byte[]{}, 220),
                StringDecoder.decode(new byte[]{}, 147),
                StringDecoder2.decode(new byte[]{}, 146),
                StringDecoder2.decode(new byte[]{}, 191),
                StringDecoder.decode(new byte[]{}, 51),
                StringDecoder.decode(new byte[]{}, 240),
                StringDecoder.decode(new byte[]{}, 150),
                StringDecoder2.decode(new byte[]{}, 225),
                StringDecoder2.decode(new byte[]{}, 133),
                StringDecoder.decode(new byte[]{}, 107)}));
    }

    /**
     * Returns an empty string when the class cannot be loaded, or when the method is absent,
     * inaccessible or not static. It also returns an empty string when the method throws or
     * returns anything other than a String, including null.
     */
    public static String readIdFromProvider(Context context) {
        String providerClassName = StringDecoder2.decode(new byte[]{}, 194);
        Class<?> klass;
        try {
            klass = Class.forName(providerClassName);
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecoder.decode(new byte[]{}, 94);
        try {
            // getDeclaredMethod finds only a method declared directly on that class with a single
            // ContentResolver parameter, not an inherited one.
            Method m = klass.getDeclaredMethod(methodName, ContentResolver.class);
            Object res = m.invoke(null, context.getContentResolver());
            if (res instanceof String) {
                return (String) res;
            }
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    /**
     * Mirrors readIdFromProvider with its own class and method names. It returns false on every
     * failure and on any non-Boolean result, and unboxes a Boolean result as it is.
     */
    public static boolean readBooleanFromProvider(Context context) {
        String klassName = StringDecoder2.decode(new byte[]{}, 138);
        Class<?> klass;
        try {
            klass = Class.forName(klassName);
        } catch (Exception e) {
            return false;
        }
        String methodName = StringDecoder2.decode(new byte[]{}, 243);
        try {
            Method m = klass.getDeclaredMethod(methodName, ContentResolver.class);
            Object res = m.invoke(null, context.getContentResolver());
            if (res instanceof Boolean) {
                return (Boolean) res;
            }
        } catch (Exception ignore) {
            // ignore
        }
        return false;
    }
}
