/*
 * Handles the download button with the same type routing as the action listener, but leaves the
 * dialog open. Type 1 opens the app store review page, type 2 opens the update URL, and success on
 * either ends the click. Type 0, or a failed launch, calls updateDownloadState with the cached
 * value stored under the URL plus the title, status and progress views.
 */
package app.dialog.listeners;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.store.StoreLauncher;

import app.common.codec.text.decode.ByteStringDecoder;
import app.common.codec.text.decode.StringDecoder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.PrefsStore;

/**
 * 按 type 尝试跳转应用商店或打开链接，未处理时更新下载状态。
 */
public class UpdateDialogTask$DownloadClickListener implements View.OnClickListener {

    public final UpdateDialogTask task;
    public final TextView titleView;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final int state;

    public UpdateDialogTask$DownloadClickListener(UpdateDialogTask task, TextView titleView, TextView statusView, ProgressBar progressBar, int state) {
        this.task = task;
        this.titleView = titleView;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        String url = task.result.getUrl();
        String cachedPath = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 237), url, "");

        // Any type other than 0, 1 or 2 returns before updateDownloadState, so the views stay
        // unchanged.
        if (task.result.getType() != 0) {
            if (task.result.getType() == 1) {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 216), ByteStringDecoder.decode(new byte[]{}, 204));
                String pkg = task.activity.getPackageName();
                // StoreLauncher is initialised with the activity before the review page is
                // requested.
                StoreLauncher.init(task.activity);
                if (StoreLauncher.openAppStoreReview(pkg)) {
                    return;
                }
            } else if (task.result.getType() == 2) {
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 167), ByteStringDecoder.decode(new byte[]{}, 248));
                if (StoreLauncher.openUri(task.result.getUrl())) {
                    return;
                }
            } else {
                return;
            }
        }

        task.dialog.updateDownloadState(task.activity, cachedPath, task.result, titleView, statusView, progressBar, state);
    }
}
