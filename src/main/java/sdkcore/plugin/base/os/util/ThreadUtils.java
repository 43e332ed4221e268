package sdkcore.plugin.base.os.util;

import app.asset.crypto.UiHandler;

/**
 * Runs a task on the main thread after a delay.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void runDelayed(Runnable task, long delayMs) {
        UiHandler.runDelayed(task, delayMs);
    }
}
