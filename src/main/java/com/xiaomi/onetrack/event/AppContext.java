/*
 * Keeps the tracker's process-wide context and configuration in static fields that init sets and
 * the getters read. The version getters ask the package manager on every call instead of caching.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xiaomi.onetrack.Configuration;

/** Holds the application context and the app's tracker settings. */
public class AppContext {
    private static Context context;
    /**
     * A blank configuration stays here until init gets a non-null one, so the config getters never
     * meet null before init.
     */
    private static Configuration configuration = new Configuration("", "", "", null);

    public static void init(Context ctx, Configuration config) {
        // The application context is kept when there is one, so the stored context outlives any
        // activity passed in.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (config != null) {
            configuration = config;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static String getAppKey() {
        return configuration.getAppKey();
    }

    public static String getAppId() {
        return configuration.getAppId();
    }

    public static String getPackageName() {
        // Before init there is no context, and this gives an empty string instead of failing.
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // The long version code as text, e.g. 1024 becomes "1024"; empty when the lookup fails.
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    public static String getPlatform() {
        return "android";
    }

    /** The client line sent with uploads: model, OS release, package and version. */
    public static String getClientInfo() {
        return Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + getPackageName() + "/" + getAppVersion();
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Any failure, including a null context before init, gives null, which the version
            // getters turn into an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
