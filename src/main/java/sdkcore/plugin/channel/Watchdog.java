/*
 * Repeating check that calls the listener on each run until finished. Cancellation holds in either
 * order: setFinished cancels a stored future, and setFuture cancels one handed in after finishing.
 */
package sdkcore.plugin.channel;

import java.util.concurrent.ScheduledFuture;

/**
 * A repeating check: each run calls the listener, until it is marked finished, which cancels it.
 */
public class Watchdog implements Runnable {
    public interface Listener {
        void onCheck();
    }

    private Listener listener;
    private ScheduledFuture future;
    /**
     * Volatile so a finish set on another thread stops the next run.
     */
    private volatile boolean finished;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
        if (finished) {
            future.cancel(false);
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        if (finished && future != null) {
            future.cancel(false);
        }
    }

    @Override
    public void run() {
        // Stops a run that began before the cancel took effect.
        if (finished) {
            return;
        }
        if (listener != null) {
            listener.onCheck();
        }
    }
}
