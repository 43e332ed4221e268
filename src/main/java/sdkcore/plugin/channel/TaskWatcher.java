package sdkcore.plugin.channel;

import java.util.concurrent.ScheduledFuture;

/**
 * The poll that runs while a login is under way, until it is cancelled.
 */
public class TaskWatcher implements Runnable {
    private ScheduledFuture future;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public void run() {
        // nothing to do between ticks: the login poll only needs to be cancellable
    }

    public void cancelTask(boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }
}
