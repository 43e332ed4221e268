package sdkcore.plugin.base.os.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after a delay.
 */
public final class ThreadUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runDelayed(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }
}
