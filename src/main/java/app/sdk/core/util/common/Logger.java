/*
 * Writes a message to the Android log at debug level under the given tag.
 */
package app.sdk.core.util.common;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
