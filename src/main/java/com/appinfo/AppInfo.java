/*
 * Reads the installed app's own PackageInfo through the context that AppContextHolder holds. It
 * returns "" when there is no context or the lookup fails.
 */
package com.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.sdk.init.AppContextHolder;

/**
 * Facts about the installed app: its package and version.
 */
public class AppInfo {

    /** The splash footer: the app's version. */
    public static String getFooterText() {
        PackageInfo info = packageInfo();
        // For example, versionName "1.2" gives "Version 1.2".
        return info == null || info.versionName == null ? "" : "Version " + info.versionName;
    }

    public static String getDebugInfo() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return "";
        }
        // For example, package p with version 1.2 and code 12 gives "p 1.2 (12)".
        return info.packageName + " " + info.versionName + " (" + info.versionCode + ")";
    }

    private static PackageInfo packageInfo() {
        Context context = AppContextHolder.getAppInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 ask for no extra sections; any exception in the lookup becomes null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
