/*
 * Static wrappers that forward a tag, a message and an optional throwable to the shared Logger2
 * instance. Each one fixes a numeric level: 2 under VERBOSE, 3 for every debug variant, 4 for
 * info, 5 under WARNING and 6 for error. The class keeps no state, and every call fetches
 * Logger2.getInstance() again.
 */
package app.asset.crypto;

import i1iiiii1.ii1ii11.i11IIii.iiIIIIII.logging.Logger2;

/**
 * Log 帮助类
 */
public final class LogUtils {

    //---------------- VERBOSE ----------------
    public static void verbose(String tag, String msg) {
        // An explicit null throwable marks an entry that carries only a message.
        Logger2.getInstance().log(2, tag, msg, (Throwable)null);
    }

    public static void verbose(String tag, String msg, Throwable e) {
        Logger2.getInstance().log(2, tag, msg, e);
    }

    //---------------- DEBUG ----------------

    public static void debug(String tag, String msg) {
        Logger2.getInstance().log(3, tag, msg, (Throwable)null);
    }

    public static void debug(String tag, String msg, Throwable e) {
        Logger2.getInstance().log(3, tag, msg, e);
    }

    /**
     * debug2 and debug3 log at the same level 3 as debug, so picking one over another changes
     * nothing in how the entry is filtered.
     */
    public static void debug2(String tag, String msg) {
        Logger2.getInstance().log(3, tag, msg, (Throwable)null);
    }

    public static void debug2(String tag, String msg, Throwable e) {
        Logger2.getInstance().log(3, tag, msg, e);
    }

    public static void debug3(String tag, String msg) {
        Logger2.getInstance().log(3, tag, msg, (Throwable)null);
    }

    public static void debug3(String tag, String msg, Throwable e) {
        Logger2.getInstance().log(3, tag, msg, e);
    }

    //---------------- WARNING ----------------

    public static void warn(String tag, String msg) {
        Logger2.getInstance().log(5, tag, msg, (Throwable)null);
    }

    public static void warn(String tag, Throwable e) {
        // Passes an empty message, so the throwable alone carries the information.
        Logger2.getInstance().log(5, tag, "", e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Logger2.getInstance().log(5, tag, msg, e);
    }

    //---------------- SHORT FORMS (called as d, i, info, log and error) ----------------

    public static void d(String tag, String msg) {
        // d and log route through debug(tag, msg), so they share its level 3.
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger2.getInstance().log(4, tag, msg, (Throwable)null);
    }

    /**
     * Alias of i, so it also logs at level 4.
     */
    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger2.getInstance().log(6, tag, msg, (Throwable)null);
    }

    public static void error(String tag, String msg, Throwable e) {
        Logger2.getInstance().log(6, tag, msg, e);
    }

}
