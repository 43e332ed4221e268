/*
 * Computes four device flags once, at class load, by comparing Build fields and system properties
 * with decoded strings, so each keeps its load-time value; RomUtils reads them without
 * recomputing.
 */
package ad.layout.size;

import android.os.Build;
import android.text.TextUtils;

import app.context.SystemPropertyUtils;
import lib.core.text.codec.ByteStringDecoder.StringDecoder;
import lib.core.text.codec.ByteStringDecoder.StringDecoder2;

public class BuildFlags extends Build {
    public static final boolean devVersion;
    public static final boolean buildTypeMatch;
    public static final boolean legacyRom;
    public static final boolean alternateRom;

    static {
        // The emptiness check keeps matches off a null or empty INCREMENTAL, and matches needs the
        // whole string to fit the pattern, not just a part of it.
        devVersion = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL)
                && Build.VERSION.INCREMENTAL.matches(StringDecoder2.decode(new byte[]{}, 206));
        String expectedType = StringDecoder.decode(new byte[]{}, 31);
        // Calling equals on the decoded string tolerates a null Build.TYPE, and a dev version
        // never counts as a match, so buildTypeMatch and devVersion are never both true.
        buildTypeMatch = expectedType.equals(Build.TYPE) &&
                !devVersion;

        // Either property is enough, and a property that is not set reads as the empty default.
        legacyRom = SystemPropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 126), "").endsWith(StringDecoder.decode(new byte[]{}, 136)) ||
                SystemPropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 113), "").endsWith(StringDecoder.decode(new byte[]{}, 133));
        String propertyValue = SystemPropertyUtils.getPropertyOrEmpty(StringDecoder.decode(new byte[]{}, 46));
        StringDecoder.decode(new byte[]{}, 95).equals(propertyValue);

        alternateRom = SystemPropertyUtils.getProperty(StringDecoder.decode(new byte[]{}, 162), "").contains(StringDecoder.decode(new byte[]{}, 117));
        checkKnownRom();
    }

    public static boolean checkKnownRom() {
        String propertyKey = StringDecoder2.decode(new byte[]{}, 162);
        String version = SystemPropertyUtils.getPropertyOrEmpty(propertyKey);
        return version.contains(StringDecoder2.decode(new byte[]{}, 67));
    }
}
