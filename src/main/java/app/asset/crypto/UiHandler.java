/*
 * Holds one main-thread Handler and one single-thread executor for the whole process. getHandler
 * and getMainHandler return the same handler, and postDelayed and runDelayed do the same thing.
 */
package app.asset.crypto;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work to the main thread, or to one background thread.
 */
public final class UiHandler {
    /**
     * Bound to the main looper, so it works whichever thread loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so background tasks run one at a time in the order they were given.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    private UiHandler() {
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static void post(Runnable action) {
        mainHandler.post(action);
    }

    public static void postDelayed(Runnable action, long delayMs) {
        mainHandler.postDelayed(action, delayMs);
    }

    public static void runDelayed(Runnable action, long delayMs) {
        mainHandler.postDelayed(action, delayMs);
    }

    public static void runInBackground(Runnable action) {
        background.execute(action);
    }
}
