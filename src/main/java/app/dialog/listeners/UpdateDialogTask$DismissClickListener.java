/*
 * Handles the dismiss button. It records an analytics event whose name and parameter key depend on
 * whether the update is forced, and passes the captured value. It then removes any download task
 * for the update URL from the shared downloader and closes the dialog.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;

import com.kz.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import app.common.codec.text.decode.ByteStringDecoder;
import app.common.codec.text.decode.StringDecoder;
import app.download.worker.DownloadManager2;

/**
 * 点击后上报事件，移除下载任务并关闭对话框。
 */
public class UpdateDialogTask$DismissClickListener implements View.OnClickListener {

    public final UpdateDialogTask task;
    public final int value;
    public final Dialog dialog;

    public UpdateDialogTask$DismissClickListener(UpdateDialogTask task, int value, Dialog dialog) {
        this.task = task;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (task.result.isForceUpdate()) {
            Map<String, Object> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 252), this.value);
            AnalyticsTracker.trackEvent(StringDecoder.decode(new byte[]{}, 150), params);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put(ByteStringDecoder.decode(new byte[]{}, 255), this.value);
            AnalyticsTracker.trackEvent(StringDecoder.decode(new byte[]{}, 152), params);
        }

        // The downloader may be null, so removal is skipped in that case; the dialog is dismissed
        // either way.
        DownloadManager2 downloader = task.dialog.downloader;
        if (downloader != null) {
            downloader.removeTask(task.result.getUrl());
        }
        dialog.dismiss();
    }
}
