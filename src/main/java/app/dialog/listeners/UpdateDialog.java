package app.dialog.listeners;

import android.app.Activity;

/** Shows the update prompt on the activity's UI thread, unless the activity is gone by then. */
public class UpdateDialog {

    public static void scheduleShow(DownloadDialog downloadDialog, Activity activity, SettingsData settings, boolean immediate) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new UpdateDialogTask(downloadDialog, true, activity, settings));
    }
}
