/*
 * Polls a view on a Handler until it has stayed at least half visible for half of
 * TimeUtils.secondMillis, then calls the listener once. The caller must post the first run, since
 * the constructor does not. Each run reschedules itself every tenth of TimeUtils.secondMillis: a
 * hidden result resets the start time, and a visible one records it on first sight. Once the
 * required time has passed, polling stops and the ad show is reported.
 */
package app.ads.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ad.layout.size.Logger2;
import ad.layout.size.TimeUtils;
import lib.strings.codec.core.decoder.StringDecoder;

public class ViewExposureWatcher implements Runnable {
    public long firstExposureTime = 0L;
    public final int requiredExposureMillis = TimeUtils.secondMillis / 2;
    public boolean exposureReported = false;
    public Handler handler;
    public AdShowListener adShowListener;
    public View view;

    public ViewExposureWatcher(Handler handler, View view, AdShowListener listener) {
        this.handler = handler;
        this.adShowListener = listener;
        this.view = view;
    }

    public interface AdShowListener { void onAdShow(); }

    /**
     * On API 19 and later isAttachedToWindow is used; older versions treat a non-null window token
     * as attached.
     */
    public final boolean isAttached(View v) { return Build.VERSION.SDK_INT >= 19 ? v.isAttachedToWindow() : v.getWindowToken() != null; }

    // Returns true when the visible height covers at least the given fraction of the measured height.
    public final boolean isExposed(View v, double exposurePercent) {
        if (v == null) return false;
        if (Build.VERSION.SDK_INT >= 19) { if (v.getWindowVisibility() != View.VISIBLE || !v.isAttachedToWindow()) return false; }
        else if (v.getWindowVisibility() != View.VISIBLE || !isAttached(v)) return false;
        Rect r = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, so a fully
        // clipped view counts as not exposed.
        boolean ok = v.getGlobalVisibleRect(r);
        if (!ok) return false;
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        if (h <= 0 || w <= 0) return false;
        int visH = r.bottom - r.top;
        // Only height is compared: with h = 200 and fraction 0.5, a visible height of 100 or more
        // passes whatever the visible width is.
        return visH >= h * exposurePercent;
    }

    public final void notifyAdShow() { adShowListener.onAdShow(); }

    @Override
    public void run() {
        // Once reported, any queued run returns at once, so the listener fires at most once per
        // watcher.
        if (exposureReported) return;
        String tag = StringDecoder.decode(new byte[] {}, 230);
        String message = StringDecoder.decode(new byte[] {}, 252);
        Logger2.logInfo(tag, message);
        // With no view the watcher resets its start time and stops without rescheduling.
        if (view == null) { firstExposureTime = 0L; return; }
        boolean exposed = isExposed(view, 0.5D);
        if (!exposed) { handler.postDelayed(this, TimeUtils.secondMillis / 10); firstExposureTime = 0L; exposureReported = false; }
        else {
            long now = System.currentTimeMillis();
            // The start time is kept across visible polls, so it marks the beginning of the
            // current unbroken exposure.
            if (firstExposureTime == 0L) firstExposureTime = now;
            if (TimeUtils.isTimeExpired(firstExposureTime, requiredExposureMillis)) { handler.removeCallbacks(this); exposureReported = true; notifyAdShow(); }
            else {
                handler.postDelayed(this, TimeUtils.secondMillis / 10);
            }
        }
    }
}
