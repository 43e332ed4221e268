/*
 * Runs as a WorkManager task that shows a non-cancelable dialog over the app's current top
 * activity. doWork only posts the dialog request to the UI thread and reports success immediately.
 * Tapping the dialog's button ends the process.
 */
package app.exit.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.qhdj.mi.R;

import app.base.util.text.decode.StringDecoder;
import app.sdk.init.AppContextHolder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;

/**
 * 后台任务
 *
 * @name ExitDialogWorker
 */
public class ExitDialogWorker extends Worker {
    /**
     * The decode call's result is discarded, so construction only triggers the decoder.
     */
    public ExitDialogWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        StringDecoder.decode(new byte[]{}, 172);
    }

    /**
     * The dialog is built in a Runnable passed to UiHandler.post, since views must be created off
     * this worker thread. Result.success() is returned before the dialog appears and whether or
     * not it does.
     */
    @Override
    public Result doWork() {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 217));
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                ExitDialogWorker.launchDialog(ExitDialogWorker.this, AppContextHolder.getAppInstance().getContext());
            }
        });
        return Result.success();
    }

    /**
     * Shows the dialog only when a live top activity exists, because a Dialog needs an activity
     * window. The layout is inflated with the passed context, which doWork supplies from
     * AppContextHolder.
     */
    public final void showExitDialog(Context context) {
        final Activity activity = AppContextHolder.getAppInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.hpe);
        View view = LayoutInflater.from(context).inflate(R.layout.abx, null);
        TextView title = view.findViewById(R.id.hk7);
        title.setText(context.getString(R.string.vnb));

        // The click starts a fade on the tapped view and then terminates the process with status
        // 0.
        view.findViewById(R.id.xx9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300f);
                ofFloat.start();
                System.exit(0);
            }
        });
        dialog.setContentView(view);
        // Both flags block dismissal by the back key or by outside touches, so the button is the
        // only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Window size is set after show() and is 80 percent of the screen width. A 1080-pixel-wide
        // display gives 864 pixels, with the height wrapping the content.
        Window mWin = dialog.getWindow();
        WindowManager.LayoutParams params = mWin.getAttributes();
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        double v = displayMetrics.widthPixels * 0.8;
        params.width = (int) v;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWin.setAttributes(params);
    }

    /**
     * This static helper lets the anonymous Runnable in doWork invoke the instance method with a
     * chosen context.
     */
    public static void launchDialog(ExitDialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }
}
