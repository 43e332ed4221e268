/*
 * Drives one banner ad slot: showAd binds an ad into a new BannerAdView2 on the main thread, and
 * the view then calls back into this object as it renders, is clicked, closed, attached or
 * detached. On a successful render the banner is placed in the caller's container, scaled,
 * adjusted for landscape, and covered by a ShowMonitorView plus an exposure watcher that reports
 * the view event. displayAd swaps in another ad, sliding the new banner in while the current one
 * slides out. Events go to both the MonitorAdTracker and the caller's listener, which is cleared
 * after a dismiss or failure report.
 */
package ad.sdk.core.impl.base.banner.loader;

import app.banner.view.BannerAdView2;
import adkit.view.core.impl.base.overlay.ShowMonitorView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.layout.size.Logger2;
import ad.layout.size.ViewUtils;
import app.ads.overlay.ViewExposureWatcher;
import app.context.DeviceInfo;
import app.stats.AnalyticsTracker;
import ads.analytics.tracking.MonitorAdTracker;
import ads.analytics.tracking.TrackParams;
import adsdk.internal.core.impl.module.click.AdClickHandler;
import textcodec.core.impl.shared.base.StringDecoder;
import textcodec.core.impl.shared.base.TextDecoder;

import java.math.BigDecimal;

public class AdResult implements BannerAdView2.BannerViewListener, ShowMonitorView.OnShownListener {

    /**
     * Checks whether a click area may act and performs the click action; its receivers are
     * released in release().
     */
    public AdClickHandler<BaseAdInfo> adController;//广告点击Controller
    /**
     * The banner currently on screen; displayAd requires it to be set, and slideIn replaces it
     * only when its animation ends or is cancelled.
     */
    public BannerAdView2 bannerView;
    public ViewGroup container;

    /**
     * Requested banner scale, clamped in attachBanner to 0.01 when negative and to 1 when above 1.
     */
    public float scale;//比例
    public BannerAd.BannerInteractionListener listener;
    public Context appContext;
    public Activity activity;
    public BaseAdInfo adInfo;
    /**
     * When true, attachBanner slides the new banner in from the right instead of swapping it in
     * place; displayAd sets it before binding a replacement ad.
     */
    public boolean shouldTranslate;
    public ShowMonitorView overlayView;
    public MonitorAdTracker<BaseAdInfo> monitorTracker;//广告事件上报Tracker
    /**
     * Set in showAd and passed to every analytics event as the starting time of this show request.
     */
    public long startTime = 0L;
    /**
     * Created on each successful render; onAttach reposts it and onDetach and release remove it
     * from mainHandler.
     */
    public ViewExposureWatcher exposureWatcher;//检测曝光的Watcher
    public Handler mainHandler;//主线程Handler

    /**
     * Keeps only the application context, so every banner view built here is created with it
     * rather than with the caller's context.
     */
    public AdResult(Context applicationContext, MonitorAdTracker<BaseAdInfo> monitorTracker) {
        this.appContext = applicationContext.getApplicationContext();
        this.monitorTracker = monitorTracker;
        mainHandler = new Handler(Looper.getMainLooper());
        adController = new AdClickHandler<>(appContext, monitorTracker);
    }

    /**
     * Called from the binding catch blocks as well as by the view; when displayAd's bindAd throws,
     * adInfo still holds the previous ad because it is assigned only after bindAd returns.
     */
    @Override
    public void onLoadFailed() {
        Logger2.logError(StringDecoder.decode(new byte[]{}, 233), TextDecoder.decode(new byte[]{}, 183));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, TextDecoder.decode(new byte[]{}, 156),
                StringDecoder.decode(new byte[]{}, 225), startTime, StringDecoder.decode(new byte[]{}, 8));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onCloseClick() {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 169));
        // Tracks the close, tells the caller the ad is dismissed, then clears the container, in
        // that order so the listener is notified before the views go away.
        monitorTracker.trackWithInfo(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        release();
    }

    @Override
    public void onDetach() {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 92));
        if (exposureWatcher != null) {
            mainHandler.removeCallbacks(exposureWatcher);
        }
    }

    @Override
    public void onAttach() {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 174));
        // Removing before posting keeps at most one queued exposure check, even if attach is
        // reported several times.
        if (exposureWatcher != null) {
            mainHandler.removeCallbacks(exposureWatcher);
            mainHandler.post(exposureWatcher);
        }
    }

    /**
     * Shows a replacement ad in a slot that already holds a banner; it does nothing unless showAd
     * has already set the container and bannerView.
     */
    public void displayAd(final BaseAdInfo info) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 149));
        if (container == null || info == null || bannerView == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 220),
                    StringDecoder.decode(new byte[]{}, 227) + (container == null)
                            + StringDecoder.decode(new byte[]{}, 147) + (info == null)
                            + TextDecoder.decode(new byte[]{}, 216) + (bannerView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before binding so that onBannerShown for the new view takes the sliding
                    // branch of attachBanner.
                    shouldTranslate = true;
                    BannerAdView2 bannerAdView = new BannerAdView2(appContext);
                    // The new view is deliberately not stored in bannerView here; slideIn stores
                    // it after the outgoing banner has animated away.
                    bannerAdView.setViewListener(AdResult.this);
                    bannerAdView.bindAd(activity, info);
                    adInfo = info;
                } catch (Exception error) {
                    Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 125),
                            TextDecoder.decode(new byte[]{}, 211), error);
                    onLoadFailed();
                }
            }
        });

    }

    @Override
    public void onBannerShown(BannerAdView2 bannerView) {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 116));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 0),
                TextDecoder.decode(new byte[]{}, 182), startTime, "");
        if (null != container) {
            attachBanner(bannerView);
            // Removes any ShowMonitorView still in the container, so the slot ends up with exactly
            // one overlay added below.
            overlayView = findOverlayView(container);
            if (overlayView != null) {
                container.removeView(overlayView);
            }
            overlayView = new ShowMonitorView(container);
            // The watcher is not started here; it runs when posted by onAttach, and its onAdShow
            // reports the view event through notifyAdShow.
            exposureWatcher = new ViewExposureWatcher(mainHandler, container, new ViewExposureWatcher.AdShowListener() {
                @Override
                public void onAdShow() {
                    notifyAdShow();
                }
            });
            overlayView.setOnShownListener(this);
            container.addView(overlayView);
        }
        if (null != listener) {
            listener.onRenderSuccess();
        }
    }

    /**
     * Entry point for the first ad in a slot; a null info fails at once with ERROR_2001, before
     * container and scale are stored.
     */
    public void showAd(final Activity activity,
                       final BaseAdInfo info,
                       ViewGroup container,
                       float scale,
                       BannerAd.BannerInteractionListener listener) {
        // Taken before any check so the failure path is reported against the same start time.
        startTime = System.currentTimeMillis();
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 178));
        this.adInfo = info;
        this.activity = activity;
        this.listener = listener;
        if (null == info) {
            reportFailure(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.logError(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 231));
            return;
        } else {
            // Only a non-null ad reaches this point.
            info.setLaunchActivity(activity);
        }
        this.scale = scale;
        this.container = container;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.logDebug(TextDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 0));
                    // Built on the main thread because views must be created there; this object
                    // becomes its listener, so render, failure and click events return here.
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(AdResult.this);
                    bannerView.bindAd(activity, info);
                } catch (Exception e) {
                    Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 137),
                            StringDecoder.decode(new byte[]{}, 88), e);
                    onLoadFailed();
                }
            }
        });


    }

    /**
     * Reports a failure to the caller once: the listener is cleared afterwards, so later listener
     * callbacks are ignored.
     */
    public final void reportFailure(int code, String message) {
        String errorMessage = TextDecoder.decode(new byte[]{}, 177) + code
                + TextDecoder.decode(new byte[]{}, 102) + message;
        Logger2.logError(TextDecoder.decode(new byte[]{}, 96), errorMessage);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // Also removes the overlay, since every child of the container is removed, but the
        // listener is kept.
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 162));
        if (exposureWatcher != null) {
            mainHandler.removeCallbacks(exposureWatcher);
        }
        if (null != container) {
            container.removeAllViews();
        }
        adController.releaseReceivers();
        bannerView = null;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public final void notifyAdClick() {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 138), TextDecoder.decode(new byte[]{}, 9));
        if (null != listener) {
            listener.onAdClick();
        }
    }

    /**
     * Scans only direct children and returns the first ShowMonitorView, or null when none is
     * present.
     */
    public ShowMonitorView findOverlayView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ShowMonitorView) {
                return (ShowMonitorView) child;
            }
        }
        return null;
    }

    public final void attachBanner(final BannerAdView2 bannerView) {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 207), TextDecoder.decode(new byte[]{}, 218));
        // Full-size FrameLayout parameters, centred horizontally, used for the banner in both
        // branches.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (!shouldTranslate) {
            this.container.removeAllViews();
            this.container.addView(bannerView, params);
        } else {
            // Places the new banner one screen width to the right, which is where slideIn starts
            // moving it back to 0.
            bannerView.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            this.container.removeAllViews();
            this.container.addView(bannerView, params);
            slideIn(bannerView);
        }
        adjustLayout(bannerView);
        // The bounds are tested on the original value: -0.5 becomes 0.01, 1.5 becomes 1, and 0.8
        // is kept.
        BigDecimal bigDecimal = BigDecimal.valueOf(scale);
        if (bigDecimal.compareTo(BigDecimal.valueOf(0.0)) < 0) {
            scale = 0.01f;
        }
        if (bigDecimal.compareTo(BigDecimal.valueOf(1.0)) > 0) {
            scale = 1f;
        }

        // Scaling is skipped when the view has no banner root, but the clamped scale is still
        // stored.
        if (bannerView.getBannerRoot() == null) return;
        bannerView.getBannerRoot().setScaleX(scale);
        bannerView.getBannerRoot().setScaleY(scale);
    }

    public final void notifyAdShow() {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 107), TextDecoder.decode(new byte[]{}, 22));
        // Called by the exposure watcher; logs the view with the tracker before telling the
        // caller.
        monitorTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (null != listener) {
            listener.onAdShow();
        }
    }

    @Override
    public void onBannerClick(View view, TrackParams params) {
        // The click area decides whether the click counts; when checkClickable rejects it, nothing
        // is tracked or forwarded.
        ClickAreaType type = ViewUtils.getClickAreaType(view);
        if (!adController.checkClickable(adInfo, type)) {
            return;
        }
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 196));
        // The click is tracked before the handler acts and before the caller is notified.
        monitorTracker.trackWithInfo(AdEvent.CLICK, adInfo, params);
        adController.onAdClick(adInfo, type);
        notifyAdClick();
    }

    /**
     * Fires onAdDismiss at most once per listener, because the listener is cleared afterwards.
     */
    public final void notifyDismiss() {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 69));
        if (null != listener) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    /**
     * Moves the outgoing banner from its current offset to one screen width left while the new one
     * moves from one screen width right to 0, both at the same time.
     */
    public final void slideIn(final BannerAdView2 bannerView) {
        Logger2.logDebug(TextDecoder.decode(new byte[]{}, 140), TextDecoder.decode(new byte[]{}, 127));
        // Without an outgoing banner there is nothing to animate, and the new view stays where
        // attachBanner placed it.
        if (null == this.bannerView) {
            Logger2.logError(TextDecoder.decode(new byte[]{}, 91), TextDecoder.decode(new byte[]{}, 234));
            return;
        }
        int screen = DeviceInfo.getScreenWidth(appContext);
        ObjectAnimator oldAnim =
                ObjectAnimator.ofFloat(this.bannerView, StringDecoder.decode(new byte[]{}, 227),
                        this.bannerView.getTranslationX(), -screen);
        ObjectAnimator newAnim =
                ObjectAnimator.ofFloat(bannerView, TextDecoder.decode(new byte[]{}, 117), screen, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oldAnim, newAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (null != AdResult.this.bannerView) {
                    AdResult.this.bannerView.release();
                }
                AdResult.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                AdResult.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    /**
     * Only non-TEMPLATE_1 ads in landscape are resized; other cases keep the default layout.
     */
    public final void adjustLayout(final BannerAdView2 bannerView) {
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1 && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hidden while waiting, so the banner is never seen at its unadjusted width.
            bannerView.setVisibility(View.INVISIBLE);
            // Posting to the view defers the work until after layout, so getWidth can return the
            // laid-out width.
            bannerView.post(new Runnable() {
                @Override
                public void run() {
                    // For a screen width of 2340, maxWidth is 1560 and minWidth is 1080; integer
                    // division rounds both down.
                    final int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                    final int minWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;
                    TextView download = bannerView.getDownLoadView();
                    if (download != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) download.getLayoutParams();
                        int minPadding = DeviceInfo.dp2px(bannerView.getContext(), 7.3f);
                        int maxPadding = DeviceInfo.dp2px(bannerView.getContext(), 10.9f);
                        int adjustPadding = DeviceInfo.dp2px(bannerView.getContext(), 5.1f);
                        // The left margin grows linearly from minPadding at minWidth to minPadding
                        // plus adjustPadding at maxWidth; a banner 1320 wide on a 2340 screen gets
                        // half of adjustPadding plus minPadding.
                        lp.leftMargin = (bannerView.getWidth() - minWidth) * adjustPadding / (maxWidth - minWidth) + minPadding;
                        lp.rightMargin = maxPadding;
                        download.setLayoutParams(lp);
                    }
                    ViewGroup.LayoutParams params = bannerView.getLayoutParams();
                    // The width is clamped to the range from minWidth to maxWidth; a width already
                    // inside it leaves the params unchanged.
                    if (bannerView.getWidth() > maxWidth) {
                        params.width = maxWidth;
                    } else if (bannerView.getWidth() < minWidth) {
                        params.width = minWidth;
                    }
                    bannerView.setLayoutParams(params);
                    //解除占位
                    bannerView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
