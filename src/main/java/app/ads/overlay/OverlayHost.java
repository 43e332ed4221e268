/*
 * Shows a view as an application window at the bottom center of its activity, raised by a 30dp
 * offset, and can take it down again after a delay. create() stores the view and delay.
 * addOverlay() and removeOverlay() each look up the activity from the view, log an error and stop
 * if it is missing or destroyed, and use a cached WindowManager. The added flag keeps the view
 * from being added or removed twice.
 */
package app.ads.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ad.layout.size.ActivityUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import app.context.DeviceInfo;
import lib.strings.codec.core.decoder.AltStringDecoder;
import lib.strings.codec.core.decoder.StringDecoder;

public class OverlayHost {
    public WindowManager windowManager;
    public View anchorView;
    public long delayMillis;
    /**
     * Converted to pixels once at construction, using the application context, and applied as the
     * distance from the bottom edge because of the BOTTOM gravity.
     */
    public int yOffset = DeviceInfo.dp2px(AppGlobals.getApplication(), 30.0f);
    /**
     * Built once per host, so every add reuses and overwrites this same params object.
     */
    public final WindowManager.LayoutParams layoutParams = createLayoutParams();
    public boolean added;

    public static OverlayHost create(View anchor, long delay) {
        OverlayHost h = new OverlayHost();
        h.anchorView = anchor;
        h.delayMillis = delay;
        return h;
    }

    public final WindowManager getWindowManager(Activity activity) {
        // Cached on first use from whichever activity is passed; later calls return that manager
        // even for a different activity.
        if (windowManager == null) windowManager = (WindowManager) activity.getSystemService(AltStringDecoder.decode(new byte[] {}, 177));
        return windowManager;
    }

    public void removeOverlay() {
        if (anchorView == null) {
            String tag = AltStringDecoder.decode(new byte[] {}, 153);
            String message = AltStringDecoder.decode(new byte[] {}, 181);
            Logger2.logError(tag, message);
            return;
        }
        Activity act = ActivityUtils.findActivity(anchorView);
        if (act == null || ActivityUtils.isDestroyed(act)) {
            String tag = AltStringDecoder.decode(new byte[] {}, 150);
            String message = AltStringDecoder.decode(new byte[] {}, 146);
            Logger2.logError(tag, message);
            return;
        }
        WindowManager wm = getWindowManager(act);
        if (wm == null) {
            String tag = StringDecoder.decode(new byte[] {}, 177);
            String message = StringDecoder.decode(new byte[] {}, 69);
            Logger2.logError(tag, message);
            return;
        }
        // added is cleared only when removeView succeeds, so after a failed removal a later call
        // tries again.
        if (added) {
            try { wm.removeView(anchorView); added = false; } catch (Exception e) { Logger2.logErrorWithThrowable(AltStringDecoder.decode(new byte[] {}, 12), StringDecoder.decode(new byte[] {}, 29), e); }
        }
    }

    public void addOverlay() {
        if (anchorView == null) {
            String tag = StringDecoder.decode(new byte[] {}, 59);
            String message = AltStringDecoder.decode(new byte[] {}, 209);
            Logger2.logError(tag, message);
            return;
        }
        Activity act = ActivityUtils.findActivity(anchorView);
        if (act == null || ActivityUtils.isDestroyed(act)) {
            String tag = StringDecoder.decode(new byte[] {}, 34);
            String message = StringDecoder.decode(new byte[] {}, 100);
            Logger2.logError(tag, message);
            return;
        }
        WindowManager wm = getWindowManager(act);
        if (wm == null) {
            String tag = AltStringDecoder.decode(new byte[] {}, 52);
            String message = AltStringDecoder.decode(new byte[] {}, 221);
            Logger2.logError(tag, message);
            return;
        }
        // Even when the view is already added, the delayed removal below is still posted, so each
        // call schedules its own timer.
        if (!added) {
            try {
                ViewGroup.LayoutParams pl = anchorView.getLayoutParams();
                // Copies the view's own width and height, which may be MATCH_PARENT or
                // WRAP_CONTENT constants; without layout params the WRAP_CONTENT defaults stay.
                if (pl != null) { layoutParams.width = pl.width; layoutParams.height = pl.height; }
                layoutParams.y = yOffset;
                wm.addView(anchorView, layoutParams);
                added = true;
            } catch (Exception e) { Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[] {}, 172), AltStringDecoder.decode(new byte[] {}, 58), e); }
        }
        // Remove the overlay again after the configured delay.
        if (delayMillis > 0L) new Handler(Looper.getMainLooper()).postDelayed(new Runnable() { @Override public void run() { removeOverlay(); } }, delayMillis);
    }

    /**
     * Translucent format lets transparent parts of the view show the activity underneath; the size
     * starts as WRAP_CONTENT until addOverlay copies the view's own size.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = 196648;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return lp;
    }
}
