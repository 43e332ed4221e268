/*
 * Shows an HTML-template ad inside a caller's ViewGroup and relays its lifecycle to a
 * TemplateAdInteractionListener and to tracking. render stores the ad info, container, listener
 * and start time, then on the UI thread builds an HtmlAdView, loads the ad's H5 template, adds the
 * view and reports the show. Callbacks from the loaded template come back through the UiListener
 * from createUiListener: close removes the view, click goes through the click handler, and privacy
 * or permission open a WebViewActivity. The constructor builds the monitor tracker and click
 * handler that every path uses. render must run first, since the callbacks read adInfo and
 * container.
 */
package ad.mimo.template;

import app.template.web.HtmlAdView;

import ads.analytics.tracking.MonitorAdTracker;

import app.stats.AnalyticsTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.internal.core.impl.module.click.AdClickHandler;
import app.sdk.init.AppContextHolder;
import adsdk.internal.core.impl.module.cache.AdInfoCache;
import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.ActivityUtils;

import util.text.codec.strings.runtime.StringDecoder;
import util.text.codec.strings.runtime.StringDecoder2;

public class TemplateAdView {
    public ViewGroup container;
    public BaseAdInfo adInfo;
    /**
     * Created in the constructor and also handed to the click handler, so view, close and click
     * events reach the same tracker.
     */
    public MonitorAdTracker<BaseAdInfo> monitorTracker;
    public HtmlAdView htmlAdView;
    public TemplateAd.TemplateAdInteractionListener listener;
    public AdClickHandler<BaseAdInfo> clickController;
    /**
     * Set when render starts and sent with both the show and the render-failure analytics events.
     */
    public long startTime;

    public void render(final BaseAdInfo baseAdInfo, ViewGroup viewGroup, TemplateAd.TemplateAdInteractionListener listener) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 203));
        startTime = System.currentTimeMillis();
        container = viewGroup;
        adInfo = baseAdInfo;
        // Runs on the calling thread, before any UI work is posted.
        baseAdInfo.setLaunchActivity(AppContextHolder.getInstance().getCurrentActivity());
        this.listener = listener;
        // The view work is posted to the UI thread, so render returns before the ad is shown and
        // the outcome is known only through the listener callbacks.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears whatever the container held before, so a second render replaces the
                    // earlier content.
                    container.removeAllViews();
                    htmlAdView = new HtmlAdView(AppGlobals.getAppContext());
                    if (baseAdInfo == null) {
                        Logger2.logError(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 42));
                        reportRenderFailure(MimoAdError.ERROR_3008);
                        return;
                    }
                    // A null or empty template fails with ERROR_3008, and no view is added to the
                    // container.
                    if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                        Logger2.logError(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 23));
                        reportRenderFailure(MimoAdError.ERROR_3008);
                        return;
                    }
                    // The UI listener is set before the HTML loads, so callbacks fired while the
                    // template loads are not lost.
                    htmlAdView.setTemplateUIControllerAdListener(createUiListener());
                    htmlAdView.loadHtml(baseAdInfo.getH5Template());
                    container.addView(htmlAdView);
                    // Reported only after the view is in the container.
                    reportShow();
                } catch (Exception e) {
                    Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 153), e);
                    // Any exception in the block above goes straight to the listener as
                    // ERROR_3001, without the analytics event that reportRenderFailure sends.
                    if (TemplateAdView.this.listener != null) {
                        TemplateAdView.this.listener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    public void destroy() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 177));
        // Fields are public and may be replaced, so each is null-checked before release.
        if (clickController != null) {
            clickController.releaseReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Sends one show as three signals: a VIEW event to the monitor tracker, an analytics event
     * timed from startTime, and onAdShow to the listener.
     */
    public final void reportShow() {
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 40));
        trackEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 255), startTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public final void reportRenderFailure(MimoAdError mimoAdError) {
        // The log message is the error code and the error message joined by a separator.
        String message = StringDecoder.decode(new byte[]{}, 134) + mimoAdError.ERROR_CODE + StringDecoder2.decode(new byte[]{}, 46) + mimoAdError.ERROR_MSG;
        Logger2.logError(StringDecoder.decode(new byte[]{}, 30), message);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 86), startTime, StringDecoder2.decode(new byte[]{}, 200));
        if (listener != null) {
            listener.onAdRenderFailed(mimoAdError.ERROR_CODE, mimoAdError.ERROR_MSG);
        }
    }

    public final UiListener createUiListener() {
        return new UiListener() {
            @Override
            public void onClose() {
                // Removal is posted to the UI thread while onAdDismissed below runs at once, so
                // the listener may hear of the dismissal before the view is gone.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(htmlAdView);
                        // Clearing the field keeps later code from using a view that has been
                        // removed.
                        htmlAdView = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String area) {
                ClickAreaType clickAreaType = ClickAreaType.typeOf(area);
                // A click the handler rejects for this area gets no tracking and no listener
                // callback.
                if (!clickController.checkClickable(adInfo, clickAreaType)) {
                    return;
                }
                clickController.onAdClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onPrivacy() {
                // An ad with no privacy URL is ignored, because openWebViewActivity returns on an
                // empty url.
                openWebViewActivity(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebViewActivity(adInfo.getAppPermission());
            }
        };
    }

    public final void openWebViewActivity(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Each check below returns without any log or callback.
            if (container == null) {
                return;
            }
            final Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isDestroyed(activity)) {
                return;
            }
            // Caches the ad info under the same id that is put into the intent below.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK starts the web view in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 163), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 129), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 48));
            activity.startActivity(intent);
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 190));
        } catch (Exception e) {
            // Launch failures are only logged and are not reported to the listener.
            Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 166), e);
        }
    }

    public final void trackEvent(AdEvent adEvent) {
        Object[] objArr = {StringDecoder.decode(new byte[]{}, 244), adEvent.name(), StringDecoder.decode(new byte[]{}, 67), adEvent.value()};
        Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 255), objArr);
        // Without a monitor tracker the event is only logged.
        if (monitorTracker != null) {
            monitorTracker.trackEvent(adEvent, adInfo);
        }
    }

    /**
     * Implemented by createUiListener and given to HtmlAdView, which invokes these from the loaded
     * template.
     */
    public interface UiListener {
        void onClose();

        void onClick(String area);

        void onPrivacy();

        void onPermission();
    }

    public TemplateAdView(){
        Context context = AppGlobals.getAppContext();
        // Uses the application context, so the tracker and click handler do not keep a reference
        // to any Activity.
        monitorTracker = new MonitorAdTracker<>(context, StringDecoder.decode(new byte[]{}, 215));
        clickController = new AdClickHandler<>(context, monitorTracker);
    }
}
