/*
 * A single lazily created instance owns a started HandlerThread, and every posted task runs in
 * order on that thread, off the main thread.
 */
package app.sdk.core.util.task;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs delayed work on one background thread of its own. */
public final class TaskScheduler {
    private static TaskScheduler instance;
    private final Handler handler;

    private TaskScheduler() {
        HandlerThread thread = new HandlerThread("TaskScheduler");
        // The thread must be started before its looper is read, because getLooper returns null for
        // a thread that is not alive.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so that two first callers cannot start two threads.
     */
    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
