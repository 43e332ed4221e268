/*
 * Detects an app upgrade or downgrade by comparing the installed package's version code and name
 * with values kept in PrefsStore. saveVersion records the current values. getVersionCode reads
 * PackageManager once and caches the code and name in static fields, which isVersionChanged then
 * compares.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.asset.crypto.PrefsStore;
import codec.StringDecoder;
import codec.StringDecoder2;

public class VersionTracker {
    public static long cachedVersionCode = -1;
    public static String versionName = "";

    public static boolean isVersionChanged(Context context) {
        // If either stored entry is absent there is nothing to compare, so the version counts as
        // changed.
        if (!PrefsStore.contains(StringDecoder2.decode(new byte[]{}, 162), "") || !PrefsStore.contains(StringDecoder2.decode(new byte[]{}, 35), "")) return true;
        // This call must come before the name comparison, because it is what fills versionName
        // from the package info.
        long currentCode = getVersionCode(context);
        long savedCode = PrefsStore.getLong(StringDecoder2.decode(new byte[]{}, 106), "", -1);
        String savedName = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 151), "", "");
        return currentCode != savedCode || !versionName.equals(savedName);
    }

    public static void saveVersion(Context context) {
        long currentCode = getVersionCode(context);
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 248), "", currentCode);
        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 151), "", versionName);
    }

    public static long getVersionCode(Context context) {
        // -1 marks no cached value. After a NameNotFoundException it stays -1, so the next call
        // queries PackageManager again.
        if (cachedVersionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // API 28 and later expose the long version code; earlier releases have only the
                // int field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    cachedVersionCode = pkgInfo.getLongVersionCode();
                } else {
                    cachedVersionCode = pkgInfo.versionCode;
                }
                versionName = pkgInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = -1;
            }
        }
        return cachedVersionCode;
    }
}
