/*
 * Sends a tag and a message to Android's debug or info log.
 */
package app.util.common;

import android.util.Log;

public class Logger3 {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
