/*
 * Runnable that, when run, passes the task's dialog, activity, result and flag to
 * UpdateDialog.scheduleShow.
 */
package app.dialog.listeners;

public class UpdateDialogTask$StartDownloadRunnable implements Runnable {

    public final UpdateDialogTask task;

    public UpdateDialogTask$StartDownloadRunnable(UpdateDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateDialog.scheduleShow(task.dialog, task.activity, task.result, task.flag);
    }
}
