/*
 * Shows an ad's popup as a non-cancelable modal Dialog over the current Activity. The constructor
 * registers the instance with SimpleRenderer, whose handleDismiss(true) closes it. show builds the
 * styled view, wires the cancel and open buttons and the dialog's show and dismiss events to the
 * PopupCallback, sizes the window, and posts a delayed dismiss after the ad's exposure time. The
 * dialog field is the shared state: dismiss acts only while it is showing and then clears it.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.InstallListener.AdResult;
import app.sdk.init.AppContextHolder;
import app.InstallListener.SimpleRenderer;
import app.cache.AdRecord;
import ad.layout.size.ActivityUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.ResourceUtils;
import app.context.DeviceInfo;
import text.decode.AltByteStringDecoder;
import text.decode.ByteStringDecoder;

/**
 * Popup rendered in a Dialog styled via ActivatePopupStyleViewA. The dialog dismisses
 * itself after the ad's exposure time.
 */
public class DialogPresenter implements PopupPresenter, AdResult {

    /**
     * Set by show and cleared by dismiss; both the forced path and the delayed runnable read it.
     */
    public Dialog dialog;

    public DialogPresenter() {
        SimpleRenderer.getInstance().register(this);
    }

    @Override
    public void handleDismiss(boolean force) {
        // A non-forced request is ignored, so only handleDismiss(true) closes the popup.
        if (!force) {
            return;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The isShowing check makes a repeat call, such as the timed dismiss after a forced one,
        // do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Fixed text around the brand; a null or empty brand adds nothing, so only the fixed parts
     * remain.
     */
    public final String buildTitle(AdRecord ad) {
        StringBuilder sb = new StringBuilder();
        sb.append(AltByteStringDecoder.decode(new byte[]{}, 61));
        sb.append(ByteStringDecoder.decode(new byte[]{}, 169));
        sb.append(TextUtils.isEmpty(ad.getBrand()) ? "" : ad.getBrand());
        sb.append(AltByteStringDecoder.decode(new byte[]{}, 127));
        sb.append(AltByteStringDecoder.decode(new byte[]{}, 65));
        return sb.toString();
    }

    public final void configureWindow(Dialog target) {
        Window w = target.getWindow();
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams params = w.getAttributes();
        if (params == null) {
            return;
        }
        // Width is the screen width minus 12dp per side. For example, 1080px at density 3 gives
        // 1080 − 2·36 = 1008px. Height wraps the content.
        int sw = DeviceInfo.getScreenWidth(AppGlobals.getApplication());
        params.width = sw - DeviceInfo.dp2px(AppGlobals.getApplication(), 12f) * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(params);
    }

    @Override
    public void show(final AdRecord ad, final PopupCallback callback) {
        // Without an ad or a live current Activity, nothing is shown and no callback fires.
        if (ad == null) {
            return;
        }
        Activity target = AppContextHolder.getInstance().getCurrentActivity();
        if (target == null || ActivityUtils.isDestroyed(target)) {
            return;
        }

        ActivatePopupStyleViewA root = ActivatePopupStyleViewA.a(target);
        root.setTitle(buildTitle(ad));
        root.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        root.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        // The runnable calls dismiss on the field, so it closes whichever dialog is current when
        // the delay ends, or does nothing if it was already closed.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, ad.getPopExposedTimeMillis());

        // The theme id is looked up by resource name at runtime.
        dialog = new Dialog(target, ResourceUtils.getIdForType255(AltByteStringDecoder.decode(new byte[]{}, 2)));
        dialog.setContentView(root);
        // onShown and onDismissed follow the Dialog's own lifecycle, so onDismissed fires for both
        // timed and forced closes.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
        // Window attributes are set before show, so the first layout uses the computed width.
        configureWindow(dialog);
        // Neither back nor an outside touch closes it; within this class only the timer or a
        // forced dismiss does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
