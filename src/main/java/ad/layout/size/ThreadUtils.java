/*
 * Provides a shared cached thread pool and a helper that runs work on the main thread, either
 * directly or by posting it to the main handler.
 */
package ad.layout.size;

import app.context.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    public static final ExecutorService executor = Executors.newCachedThreadPool();

    static {
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the runnable runs synchronously before this returns; otherwise it is
        // queued and the caller does not wait for it.
        boolean onMainThread = DeviceInfo.isMainThread();
        if (onMainThread) {
            runnable.run();
        } else {
            AppGlobals.getMainHandler().post(runnable);
        }
    }

}
