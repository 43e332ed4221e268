package com.xiaomi.onetrack.util;

import android.os.Looper;

/** Device-id lookups block on a service, so they are refused on the main thread. */
public class EnvironmentUtils {
    public static boolean isRestricted() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
