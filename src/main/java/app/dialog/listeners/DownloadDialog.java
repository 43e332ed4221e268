/*
 * Each instance keeps its update text in an immutable Info and creates its DownloadManager2 on the
 * first download. updateViewState forwards to updateDownloadState with no title. That method
 * either opens a package already on disk, or queues a download task and maps its events onto the
 * given button and progress bar. When the task completes, it marks the settings as downloaded.
 */
package app.dialog.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.qhdj.mi.R;

import app.asset.crypto.FileOpener;
import app.download.worker.DownloadEvent;
import app.download.worker.DownloadManager2;

import java.io.File;

/** The update prompt's data (mode and text) and its download: start it, show its progress, install when done. */
public class DownloadDialog {

    public final Info info;
    public DownloadManager2 downloader;

    public DownloadDialog(String updateMode, String description) {
        this.info = new Info(updateMode, description);
    }

    public static Info getInfo(DownloadDialog downloadDialog) {
        return downloadDialog.info;
    }

    // the prompt in a layout of the app's own, when it has one
    public static void buildDialogFor(DownloadDialog downloadDialog, Activity activity, int layoutId, SettingsData settings, int mode) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        // Only the forced mode stops the dialog from being dismissed by back press or an outside
        // touch; any other mode leaves it cancelable.
        dialog.setCancelable(mode != DialogType.MODE_FORCE);
        dialog.show();
    }

    public void updateViewState(Activity activity, String cachedPath, SettingsData settings, TextView button, ProgressBar bar, int mode) {
        updateDownloadState(activity, cachedPath, settings, button, null, bar, mode);
    }

    // installs the package when it is downloaded already, else downloads it with its progress on the button and bar
    public void updateDownloadState(Activity activity, String cachedPath, final SettingsData settings, final TextView button,
                                    TextView title, final ProgressBar bar, int mode) {
        // All three must hold: the settings say downloaded, a path is given and that file still
        // exists. Otherwise a new download starts, even when an earlier download finished but its
        // file is gone.
        if (settings.downloaded && !TextUtils.isEmpty(cachedPath) && new File(cachedPath).exists()) {
            FileOpener.openFile(activity, new File(cachedPath));
            return;
        }
        if (downloader == null) {
            downloader = DownloadManager2.getInstance(activity);
        }
        // Each call queues a new task and registers a new listener on it.
        long taskId = downloader.addTask(new DownloadManager2.TaskInfo(settings.getDownloadUrl()).setNotify(true));
        downloader.registerListener(taskId, new DownloadManager2.TaskListener() {
            @Override
            public void onEvent(DownloadEvent event) {
                // Type 1 carries the percent in getCode, so a code of 42 shows "42%" on the
                // button. Type 2 is completion, type 3 is failure, and other types change nothing.
                if (event.getType() == 1) {
                    bar.setProgress(event.getCode());
                    button.setText(event.getCode() + "%");
                } else if (event.getType() == 2) {
                    bar.setProgress(100);
                    // This flag lets the next updateDownloadState call open the file instead of
                    // downloading again, provided the cached path it gets exists.
                    settings.setDownloaded(true);
                    button.setText(R.string.install);
                } else if (event.getType() == 3) {
                    button.setText(R.string.retry);
                }
            }
        });
    }

    public static class Info {
        public final String updateMode;
        public final String description;

        public Info(String updateMode, String description) {
            this.updateMode = updateMode;
            this.description = description;
        }

        public String getUpdateMode() {
            return updateMode;
        }

        public String getDescription() {
            return description;
        }
    }
}
