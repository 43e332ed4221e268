/*
 * Unit of work run against a NativeResponse that reports its outcome through a success-or-failure
 * callback.
 */
package app.ad.agent;

import ad.manager.NativeResponse;

public abstract class AbstractTaskHandler {
    /**
     * Public flag that starts false; this class never writes it.
     */
    public boolean isRunning = false;

    public abstract void execute(NativeResponse response,TaskCallback taskCallback);

    public interface TaskCallback {
        void onSuccess();

        void onFailure();
    }
}
