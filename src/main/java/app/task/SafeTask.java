package app.task;

import ad.layout.size.Logger2;

/**
 * A Runnable whose work may throw: the failure is logged under the task's tag and name, never thrown on.
 */
public abstract class SafeTask implements Runnable {
    public final String tag;
    public final String name;

    public SafeTask(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            Logger2.logErrorWithThrowable(tag, name, t);
        }
    }
}
