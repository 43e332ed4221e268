/*
 * A static logging layer over android.util.Log. debug and info print only when enabled or
 * debugEnabled is true; warn and error always print. The short names d, log, e and logError only
 * forward to debug or error.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** Logging of the tracker: debug/info lines only when enabled, warnings and errors always. */
public class Logger2 {
    /**
     * Of these flags only enabled and debugEnabled are read in this class; both start false, so
     * debug and info output stay off until one is set.
     */
    public static boolean DEBUG = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;
    public static boolean debugEnabled = false;
    public static boolean isDebug = false;

    public static String tag(String name) {
        return buildTag(name);
    }

    public static String buildTag(String name) {
        // A null name becomes an empty string.
        return name == null ? "" : name;
    }

    public static void debug(String tag, String msg) {
        // Forwards with a null throwable, which Log.d accepts.
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (enabled || debugEnabled) {
            Log.d(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled || debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
