/*
 * Sends the game's messages to Android's info log; it cannot be instantiated.
 */
package celb.utils;

import android.util.Log;

/**
 * The game's log.
 */
public final class MLog {
    private MLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
