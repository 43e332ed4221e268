/*
 * Handles a click on the update dialog's action button. It dismisses the dialog, reads a cached
 * value keyed by the update URL, then routes on the result type. Type 1 tries the app store review
 * page and type 2 tries opening the URL; either one returning true ends the click. Type 0, or a
 * failed launch, falls through to updateViewState with the cached value and the views and state
 * captured at construction.
 */
package app.dialog.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.store.StoreLauncher;

import app.common.codec.text.decode.ByteStringDecoder;
import app.common.codec.text.decode.StringDecoder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.PrefsStore;

/**
 * 关闭对话框后按 type 尝试跳转应用商店或打开链接，未处理时更新视图状态。
 */
public class UpdateDialogTask$ActionClickListener implements View.OnClickListener {

    public final UpdateDialogTask task;
    public final Dialog dialog;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final int state;

    public UpdateDialogTask$ActionClickListener(UpdateDialogTask task, Dialog dialog, TextView statusView, ProgressBar progressBar, int state) {
        this.task = task;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is closed on every path, including the early returns
        // below.
        dialog.dismiss();
        String url = task.result.getUrl();
        String cachedPath = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 17), url, "");

        // Type 0 skips both launch attempts, while any type other than 0, 1 or 2 returns without
        // touching the views.
        if (task.result.getType() != 0) {
            if (task.result.getType() == 1) {
                LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 14), ByteStringDecoder.decode(new byte[]{}, 5));
                StoreLauncher.init(task.activity);
                if (StoreLauncher.openAppStoreReview(task.activity.getPackageName())) {
                    return;
                }
            } else if (task.result.getType() == 2) {
                LogUtils.debug(ByteStringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 99));
                if (StoreLauncher.openUri(task.result.getUrl())) {
                    return;
                }
            } else {
                // 未知 type，不处理
                return;
            }
        }

        // 更新 UI
        task.dialog.updateViewState(task.activity, cachedPath, task.result, statusView, progressBar, state);
    }
}
