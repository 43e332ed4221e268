/*
 * Loads and shows a banner ad inside a host container and relays its lifecycle to the SDK's banner
 * interaction listener. loadAd stores the ad, container and scale, then builds the first
 * BannerAdView on the main thread. When a view reports onShown, layoutBanner places and scales it,
 * optionally sliding it in over the previous view, and a ShowMonitorView plus a
 * ViewExposureWatcher are attached so exposure can trigger notifyShow. Clicks, close, attach and
 * detach callbacks from the view feed the event tracker, the click handler and the listener, and
 * destroy tears the container down.
 */
package ad.banner.loader;

import app.banner.view.BannerAdView;
import adkit.view.core.impl.base.overlay.ShowMonitorView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import adsdk.internal.core.impl.module.click.AdClickHandler;
import ad.layout.size.Logger2;
import ad.layout.size.ViewUtils;
import app.ads.overlay.ViewExposureWatcher;
import app.context.DeviceInfo;
import app.stats.AnalyticsTracker;
import ads.analytics.tracking.MonitorAdTracker;
import ads.analytics.tracking.TrackParams;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import java.math.BigDecimal;

public class BannerAdController implements BannerAdView.BannerListener, ShowMonitorView.OnShownListener {
    /**
     * Bound to the main looper, so every posted view build and exposure check runs on the UI
     * thread.
     */
    public Handler handler;
    public ViewGroup container;
    public BannerAdView bannerView;
    /**
     * When true, layoutBanner slides the new view in rather than swapping it in place; only
     * renderAd sets it.
     */
    public boolean slideIn;
    public Context appContext;
    public BaseAdInfo adInfo;
    public ViewExposureWatcher exposureWatcher;
    public BannerAd.BannerInteractionListener listener;
    public float scale;
    public ShowMonitorView adContainer;
    public MonitorAdTracker<BaseAdInfo> eventTracker;
    /**
     * Milliseconds timestamp taken at the start of loadAd and passed to every analytics report as
     * the load time.
     */
    public long loadTime = 0;
    public AdClickHandler<BaseAdInfo> clickController;

    public BannerAdController(Context context, MonitorAdTracker<BaseAdInfo> eventTracker) {
        // The application context is kept rather than the caller's context, and it is used for
        // building views and reading the screen width.
        appContext = context.getApplicationContext();
        this.eventTracker = eventTracker;
        handler = new Handler(Looper.getMainLooper());
        clickController = new AdClickHandler<>(appContext, eventTracker);
    }

    // 启动滑入动画
    public final void animateIn(final BannerAdView view) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 255));
        if (bannerView == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 49));
            return;
        }

        int dy = DeviceInfo.getScreenWidth(appContext);
        ObjectAnimator backContainerAnimator = ObjectAnimator.ofFloat(bannerView, StringDecoder2.decode(new byte[]{}, 165), bannerView.getTranslationX(), -dy);
        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 138), dy, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backContainerAnimator, containerAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On a normal end, the outgoing view's own animations are stopped before the
                // reference switches to the incoming view; on cancel the reference switches
                // without that step.
                if (bannerView != null) {
                    bannerView.stopAnimations();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    /**
     * 广告渲染异常，无法展示返回此异常
     */
    @Override
    public void onFallback() {
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 10));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 197), loadTime, StringDecoder2.decode(new byte[]{}, 167));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    // 关闭点击
    @Override
    public void onCloseClicked() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 30));
        // The close event is tracked and dismissal is notified before destroy, so the listener
        // hears onAdDismiss and is then cleared by notifyDismiss.
        eventTracker.trackWithInfo(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    // 暂停曝光检测
    @Override
    public void onDetach() {
        // Removing the queued watcher stops further exposure checks while the view is detached.
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 160), StringDecoder2.decode(new byte[]{}, 190));
        if (exposureWatcher != null) {
            handler.removeCallbacks(exposureWatcher);
        }
    }

    // 重新启动曝光检测
    @Override
    public void onAttach() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 61));
        if (exposureWatcher != null) {
            // Removing before posting keeps at most one pending copy of the watcher in the handler
            // queue, even if attach is reported repeatedly.
            handler.removeCallbacks(exposureWatcher);
            handler.post(exposureWatcher);
        }
    }

    // 渲染新的广告视图
    public void renderAd(final BaseAdInfo info) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 239));
        if (container == null || info == null || bannerView == null) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 26) + (container == null) + StringDecoder2.decode(new byte[]{}, 106) + (info == null) + StringDecoder.decode(new byte[]{}, 1) + (bannerView == null));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the view is built, so the later layoutBanner for this ad takes
                    // the slide-in branch.
                    slideIn = true;
                    BannerAdView newView = new BannerAdView(appContext);
                    newView.setViewListener(BannerAdController.this);
                    newView.setAdInfo(info);
                    // adInfo is replaced only after the new view accepted the ad, so a failure
                    // here leaves the previous ad info in place for onFallback.
                    adInfo = info;
                } catch (Exception e) {
                    Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 82), e);
                    onFallback();
                }
            }
        });
    }

    // 展示，添加动画
    @Override
    public void onShown(BannerAdView view) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 78));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 245), loadTime, "");
        // 添加广告容器
        if (container != null) {
             layoutBanner(view);

             // Any ShowMonitorView already in the container is removed first, so only the fresh
             // monitor created below stays attached.
             if (null != (adContainer = findAdView(container))) {
                 container.removeView(adContainer);
             }
             // 添加自己的广告容器
            adContainer = new ShowMonitorView(container);
            // 添加监视者
            exposureWatcher = new ViewExposureWatcher(handler, container, new ViewExposureWatcher.AdShowListener() {
                @Override
                public void onAdShow() {
                    notifyShow();
                }
            });
             adContainer.setOnShownListener(this);
             container.addView(adContainer);
        }
        // 广告渲染成功回调
        if (listener != null) {
            listener.onRenderSuccess();
        }

    }

    // 加载广告
    public void loadAd(final Activity activity, final BaseAdInfo info, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // 记录加载时间
        loadTime = System.currentTimeMillis();
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 225), StringDecoder2.decode(new byte[]{}, 125));
        adInfo = info;
        this.listener = listener;
        if (info == null) {
            // The listener was assigned just above, so it receives this failure and is then
            // cleared; container and scale are left unset in this case.
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 44));
            return;
        }
        info.setLaunchActivity(activity);

        // 获取缩放系数
        this.scale = scale;
        // 获取容器
        this.container = container;

        // 加载
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 205));
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.setAdInfo(info);
                } catch (Exception e) {
                    Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 38), e);
                    onFallback();
                }
            }
        });
    }

    // 释放
    public void destroy() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 220));
        if (exposureWatcher != null) {
            handler.removeCallbacks(exposureWatcher);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickController.releaseReceivers();
        bannerView = null;
    }


    /**
     * Logs the code and message, then notifies the listener once and clears it, so a second
     * failure or a later dismiss is not delivered.
     */
    public final void notifyRenderFail(int code, String message) {
        String msg = StringDecoder2.decode(new byte[]{}, 145) + code + StringDecoder2.decode(new byte[]{}, 48) + message;
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 134), msg);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    // 点击
    public final void notifyClick() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 242));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Clears the listener after onAdDismiss, so no callback reaches it after dismissal.
     */
    public final void notifyDismiss() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 30),
                StringDecoder2.decode(new byte[]{}, 220));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    // 展示通知
    public final void notifyShow() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 161));
        // Each call records a VIEW event, even when no listener is set.
        eventTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }


    /**
     * Checks only direct children and returns the first ShowMonitorView found, or null when there
     * is none or the group is empty.
     */
    public ShowMonitorView findAdView(ViewGroup view) {
        for (int index = 0; index < view.getChildCount(); index++) {
            View child = view.getChildAt(index);
            if (child instanceof ShowMonitorView) {
                return (ShowMonitorView) child;
            }
        }

        return null;
    }

    /**
     * 布局广告视图并按缩放系数缩放
     */
    public final void layoutBanner(BannerAdView view) {

        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 46));
        // Both branches replace every child of the container with the view, filling the parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!slideIn) {
            container.removeAllViews();
            container.addView(view, lp);
        } else {
            // The view is parked one screen width to the right before it is added, which is the
            // start value animateIn animates from.
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, lp);
            animateIn(view);
        }
        // The comparison uses the stored scale at entry. A value below 0 becomes 0.01 and a value
        // above 1 becomes 1, so -0.2 gives 0.01, 1.5 gives 1, and 0 or 0.6 are kept unchanged.
        BigDecimal wscale = BigDecimal.valueOf(this.scale);
        BigDecimal minS = BigDecimal.valueOf(0.0);
        BigDecimal maxS = BigDecimal.valueOf(1.0);
        if (wscale.compareTo(minS) < 0) {
            this.scale = 0.01f;
        }
        if (wscale.compareTo(maxS) > 0) {
            this.scale = 1f;
        }
        // Only the banner root is scaled, not the outer view, and nothing is scaled when the root
        // is absent.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(this.scale);
            view.getBannerRoot().setScaleY(this.scale);
        }
    }

    @Override
    public void onClick2(View v, TrackParams params) {
        ClickAreaType areaType = ViewUtils.getClickAreaType(v);
        // When the click handler refuses this ad and area, the click is neither tracked nor
        // handled nor reported.
        if (!clickController.checkClickable(adInfo, areaType)) {
            return;
        }
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 27));
        // Order is tracking with the caller's params, then the handler's click action for the
        // area, then the listener's onAdClick.
        eventTracker.trackWithInfo(AdEvent.CLICK, adInfo, params);
        // 处理点击
        clickController.onAdClick(adInfo, areaType);
        //通知点击
        notifyClick();
    }

    public ViewGroup getContainer() {
        return container;
    }
}
