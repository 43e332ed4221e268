package com.timing;

import android.os.SystemClock;

/** The clock the event counters measure their windows with: milliseconds since boot. */
public final class TimeSource {
    private TimeSource() {
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
