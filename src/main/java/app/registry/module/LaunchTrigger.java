package app.registry.module;

import android.content.Context;

import app.registry.task.InitTask;

/**
 * Decides when the shell itself is started: runs the task it is given.
 */
public interface LaunchTrigger {
    void setInitTask(InitTask task);

    void init(Context context);
}
