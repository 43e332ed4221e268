/*
 * Shows an app-update prompt for a DownloadDialog. When the immediate flag is set, it reads the
 * update mode from the dialog's info and stops if the info or mode is missing or the mode is 0. If
 * a layout resource found by name exists, DownloadDialog.buildDialogFor takes over. Otherwise it
 * builds its own non-cancelable dialog with the app icon, a title, a scrolling description and two
 * buttons. Button labels, progress and the settings' downloaded flag depend on whether a file path
 * recorded in PrefsStore for the download URL still exists on disk. When the flag is clear, a
 * StartDownloadRunnable is scheduled two seconds later instead.
 */
package app.dialog.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kz.analytics.AnalyticsTracker;
import com.yh.qhdj.mi.R;

import app.ui.dialog.DensityUtils;
import app.asset.crypto.PrefsStore;
import app.asset.crypto.UiHandler;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogTask implements Runnable {
    public final DownloadDialog downloadDialog;
    public final boolean val$immediate;
    public final Activity val$activity;
    public final SettingsData val$settings;
    // the names its click classes read
    public final SettingsData result;
    public final Activity activity;
    public final DownloadDialog dialog;
    public final boolean flag;

    /**
     * Each argument is stored twice, under the val$ name and under a plain name, so both sets of
     * fields hold the same four objects.
     */
    public UpdateDialogTask(DownloadDialog downloadDialog, boolean immediate, Activity activity, SettingsData settingsData) {
        this.downloadDialog = downloadDialog;
        this.val$immediate = immediate;
        this.val$activity = activity;
        this.val$settings = settingsData;
        this.result = settingsData;
        this.activity = activity;
        this.dialog = downloadDialog;
        this.flag = immediate;
    }

    @Override
    public void run() {
        if(val$immediate){
            //直接显示弹窗
            //1.获取更新信息和模式
            if(DownloadDialog.getInfo(downloadDialog)==null){
                return;
            }
            if(DownloadDialog.getInfo(downloadDialog).getUpdateMode()==null){
                return;
            }
            // A non-numeric mode string makes parseInt throw, and that exception leaves run()
            // uncaught; for example "2" gives MODE_FORCE and "1" gives MODE_NOTIFY.
            int mode = Integer.parseInt(DownloadDialog.getInfo(downloadDialog).getUpdateMode());
            if(mode == DialogType.MODE_NONE){
                return;
            }
            //2.展示Dialog
            Resources resources = val$activity.getResources();
            String packageName = val$activity.getPackageName();
            // getIdentifier returns 0 when the package has no resource of that name and type. A
            // positive id means a replacement layout exists, and the whole dialog is delegated
            // with the same mode.
            int viewId = resources.getIdentifier(
                    StringDecoder2.decode(new byte[]{}, 0x6d),
                    StringDecoder.decode(new byte[]{}, 0x92),
                    packageName);
            if (viewId > 0) {
                DownloadDialog.buildDialogFor(downloadDialog, val$activity, viewId, val$settings, mode);
                return;
            }
            LinearLayout contentView = (LinearLayout) LayoutInflater.from(val$activity).inflate(R.layout.w_u, null);
            ImageView appIcon = contentView.findViewById(R.id.e_9);
            TextView title = contentView.findViewById(R.id.tv_tittle);
            TextView content = contentView.findViewById(R.id.tv_desc);
            TextView tv_left_btn = contentView.findViewById(R.id.tv_left_btn);
            TextView tv_right_btn = contentView.findViewById(R.id.tv_right_btn);
            ProgressBar bar = contentView.findViewById(R.id.tv_bar);
            final Dialog dialog = new Dialog(val$activity, R.style.a0e);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches cannot dismiss the dialog, so only the two buttons
            // close it.
            dialog.setCancelable(false);
            // For example, 300 dp at density 3 is 900 px; on a 720 px wide display 900 > 720, so
            // the width becomes 720 * 9 / 10 = 648 px.
            int dialogWidth = DensityUtils.dp2px(val$activity, 300.0f);
            if (dialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int deviceWidth = dm.widthPixels;
                if (dialogWidth > deviceWidth) {
                    dialogWidth = (deviceWidth * 9) / 10;
                }
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            dialog.setContentView(contentView, lp);
            appIcon.setImageDrawable(val$activity.getPackageManager().getApplicationIcon(val$activity.getApplicationInfo()));
            title.setText(StringDecoder2.decode(new byte[]{}, 0x46));
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
            content.setText(DownloadDialog.getInfo(downloadDialog).getDescription());

            // Value 1, which MODE_OPTIONAL also uses.
            if (mode == DialogType.MODE_NOTIFY) {
                String url = val$settings.getDownloadUrl();
                // The download URL is the key for a previously recorded file path; the empty
                // default means nothing was recorded.
                String path = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 0x92),url, "");
                if (!TextUtils.isEmpty(path)) {
                    // A path is recorded but the file is gone, so the update counts as not
                    // downloaded and is handled like having no record.
                    if(new File(path).exists()){
                        val$settings.setDownloaded(true);
                        tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 0x21));
                        // The tag carries the local file path for the click listener to use.
                        tv_left_btn.setTag(path);
                        bar.setProgress(100);
                    }else {
                        String buttonText;
                        // getMaxSize only chooses between two button labels; downloaded is set
                        // false either way.
                        if (val$settings.getMaxSize()) {
                            val$settings.setDownloaded(false);
                            buttonText = StringDecoder2.decode(new byte[]{}, 0x26);
                        } else {
                            val$settings.setDownloaded(false);
                            buttonText = StringDecoder.decode(new byte[]{}, 0x70);
                        }
                        tv_left_btn.setText(buttonText);
                    }
                }else{
                    String buttonText;
                    if (val$settings.getMaxSize()) {
                        val$settings.setDownloaded(false);
                        buttonText = StringDecoder2.decode(new byte[]{}, 0x26);
                    } else {
                        val$settings.setDownloaded(false);
                        buttonText = StringDecoder.decode(new byte[]{}, 0x70);
                    }
                    tv_left_btn.setText(buttonText);
                }

                // The left button gets the views and the mode so the listener can update the title
                // and progress bar. The right button gets the dialog so it can close the prompt.
                tv_left_btn.setOnClickListener(new UpdateDialogTask$DownloadClickListener(this,tv_left_btn,title,bar,mode));
                tv_right_btn.setText(StringDecoder.decode(new byte[]{}, 0x42));
                tv_right_btn.setOnClickListener(new UpdateDialogTask$DismissClickListener(this,mode,dialog));
            } else if (mode == DialogType.MODE_FORCE) {
                String url = val$settings.getDownloadUrl();
                String path = PrefsStore.getString(StringDecoder.decode(new byte[]{}, 0xa1),url, "");
                // The file counts as present only when a path is recorded and the file exists;
                // otherwise getMaxSize picks one of two labels and downloaded is false.
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    bar.setProgress(100);
                    tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 0x70));
                    val$settings.setDownloaded(true);
                    tv_left_btn.setTag(path);
                } else if (val$settings.getMaxSize()) {
                    tv_left_btn.setText(StringDecoder.decode(new byte[]{}, 0xf9));
                    val$settings.setDownloaded(false);
                } else {
                    tv_left_btn.setText(StringDecoder2.decode(new byte[]{}, 0xa4));
                    val$settings.setDownloaded(false);
                }
                tv_left_btn.setOnClickListener(new UpdateDialogTask$ActionClickListener(this,dialog,tv_left_btn,bar,mode));
                tv_right_btn.setText(StringDecoder.decode(new byte[]{}, 0xe9));
                tv_right_btn.setOnClickListener(new UpdateDialogTask$ExitClickListener(this,mode));
            } else {
                // Any other mode, for example 3, leaves the built dialog unshown and records no
                // analytics event.
                return;
            }
            // The event is recorded with the mode just before showing, so it fires only for
            // dialogs that are actually displayed.
            Map<String, Object> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 0x10), mode);
            AnalyticsTracker.trackEvent(StringDecoder2.decode(new byte[]{}, 0xc0), params);
            dialog.show();
        }else{
            // Not immediate: no dialog is built here; StartDownloadRunnable runs on the UI handler
            // after 2000 ms.
            UiHandler.postDelayed(new UpdateDialogTask$StartDownloadRunnable(this), 2000L);
        }

    }

}
