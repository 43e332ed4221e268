/*
 * Ties one native ad's view to click and impression reporting. After setAdInfo supplies the ad,
 * bindView stores the view and listener, installs a click handler, and posts a ViewExposureWatcher
 * on a main-thread handler. When the watcher reports the view as shown, the current activity is
 * recorded on the ad, a VIEW event is tracked and the listener is told. Clicks track a CLICK
 * event, pass the ad to AdClickHandler and notify the listener. cancelPendingTasks releases the
 * click handler's receivers and removes the watcher from the handler.
 */
package app.nativead.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.internal.core.impl.module.click.AdClickHandler;
import app.core.ads.manager.AdCore;
import app.ads.overlay.ViewExposureWatcher;
import ads.analytics.tracking.MonitorAdTracker;
import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import lib.util.codec.text.decoder.ByteStringDecoder;

public class NativeAdController {
    public NativeAd.NativeAdInteractionListener adListener;
    public BaseAdInfo adInfo;
    public MonitorAdTracker<BaseAdInfo> eventTracker;
    public View adView;

    public ViewExposureWatcher impressionTask;
    public Handler handler;

    public AdClickHandler<BaseAdInfo> clickReporter;

    public NativeAdController() {
        Context context = AppGlobals.getAppContext();
        eventTracker = new MonitorAdTracker<>(context, ByteStringDecoder.decode(new byte[]{}, 204));
        clickReporter = new AdClickHandler<>(context, eventTracker);
        // Bound to the main looper so the exposure watcher runs on the UI thread that owns the
        // view.
        handler = new Handler(Looper.getMainLooper());
    }

    public final void trackEvent(AdEvent type) {
        Logger2.logDebugValues(ByteStringDecoder.decode(new byte[]{}, 203), new Object[]{
                ByteStringDecoder.decode(new byte[]{}, 70), type.name(),
                ByteStringDecoder.decode(new byte[]{}, 197), type.value()});
        // Sends whatever adInfo holds at the time of the event, so setAdInfo should run before the
        // view is shown or clicked.
        eventTracker.trackEvent(type, adInfo);
    }

    public void setAdInfo(BaseAdInfo i) {
        adInfo = i;
    }

    public final void bindClickListener() {
        // Without a view there is nothing to attach a listener to, so clicks go untracked.
        if (adView == null)
            return;

        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the click handler and listener run, so it is
                // recorded even if they act on it.
                trackEvent(AdEvent.CLICK);
                clickReporter.onAdClick(adInfo, null);
                if (adListener != null)
                    adListener.onAdClick();
            }
        });
    }

    public void cancelPendingTasks() {
        if (clickReporter != null) {
            clickReporter.releaseReceivers();
        }

        if (impressionTask != null) {
            // Removing the watcher stops a pending exposure check from firing after cancellation.
            handler.removeCallbacks(impressionTask);
        }
    }

    public final void notifyShown() {
        trackEvent(AdEvent.VIEW);
        if (adListener != null)
            adListener.onAdShow();
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener l) {
        adView = view;
        adListener = l;
        bindClickListener();
        impressionTask = new ViewExposureWatcher(handler, adView, new ViewExposureWatcher.AdShowListener() {
            @Override
            public void onAdShow() {
                // The activity is recorded only when an ad is set; the VIEW event is tracked
                // either way.
                if (adInfo != null) {
                    adInfo.setLaunchActivity(AdCore.getAdManager().getCurrentActivity());
                }
                notifyShown();
            }
        });
        handler.removeCallbacks(impressionTask);
        // Posting starts the exposure check on the main thread instead of running it within
        // bindView.
        handler.post(impressionTask);
    }
}
