/*
 * Sends ad-library errors straight to android.util.Log.e with tag, message and throwable.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

/**
 * The ad library's log.
 */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
