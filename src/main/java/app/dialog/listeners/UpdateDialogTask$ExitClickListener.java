/*
 * Handles the exit button. It records an analytics event chosen by whether the update is forced,
 * and removes the download task for the update URL when a downloader exists. It then finishes the
 * activity and ends the process.
 */
package app.dialog.listeners;

import android.view.View;

import com.kz.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import app.common.codec.text.decode.ByteStringDecoder;
import app.common.codec.text.decode.StringDecoder;
import app.download.worker.DownloadManager2;

/**
 * 点击退出：上报事件，移除下载任务，结束页面并退出进程。
 */
public class UpdateDialogTask$ExitClickListener implements View.OnClickListener {

    public final UpdateDialogTask task;
    public final int value;

    public UpdateDialogTask$ExitClickListener(UpdateDialogTask task, int value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (task.result.isForceUpdate()) {
            Map<String, Object> params = new HashMap<>();
            params.put(ByteStringDecoder.decode(new byte[]{}, 19), this.value);
            AnalyticsTracker.trackEvent(StringDecoder.decode(new byte[]{}, 7), params);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put(ByteStringDecoder.decode(new byte[]{}, 137), this.value);
            AnalyticsTracker.trackEvent(StringDecoder.decode(new byte[]{}, 41), params);
        }

        DownloadManager2 downloader = task.dialog.downloader;
        if (downloader != null) {
            downloader.removeTask(task.result.getUrl());
        }

        // The activity is finished first. System.exit(0) then ends the whole process, so nothing
        // after it runs, and the download task has to be removed before this point.
        task.activity.finish();
        System.exit(0);
    }
}
