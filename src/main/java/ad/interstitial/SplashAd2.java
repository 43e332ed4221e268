/*
 * Loads and shows a splash ad through the Xiaomi mediation SDK's MMAdSplash, and sends each of its
 * lifecycle events to a bound AdRequest callback or, when none is set, to static
 * AdRequest.reportEvent calls keyed by placement id. requestAd or requestAdWithHost stores the
 * callback and calls loadSplash. loadSplash picks an activity, builds a FrameLayout container,
 * hands it to the host or attaches it to the shared ad container, and starts the load. Error,
 * dismiss and skip events end in release, which runs dismissSplash to close the callback or
 * report, then detach the container. All state lives on the one instance from getInstance, so each
 * new request overwrites the previous request's fields.
 */
package ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import sdk.codec.strings.decode.impl.StringDecoder;
import sdk.codec.strings.decode.impl.StringUnscrambler;
import sdk.core.ad.report.impression.AdInfoReporter;
import sdk.core.ad.request.AdHost;
import app.core.ads.manager.AdCore;
import app.core.ads.manager.AdSdkRegistry;
import sdk.core.ad.request.AdRequest;
import app.sdk.init.AppContextHolder;
import app.splash.config.SplashConfig;
import app.asset.crypto.LogUtils;
import app.ui.dialog.ViewUtils;

/**
 * 开屏广告
 */
public class SplashAd2 {

    /**
     * Set by loadSplash only after an activity is found. The listener and dismissSplash read it
     * when they report without a callback.
     */
    public String placementId;

    public static SplashAd2 instance;

    public String logTag = StringDecoder.decode(new byte[]{}, 195);

    /**
     * When null, every event is reported through AdRequest.reportEvent instead of the callback's
     * methods.
     */
    public AdRequest callback;

    /**
     * A new container is created on each load that finds an activity. dismissSplash detaches it.
     */
    public FrameLayout container;

    /**
     * Only filled on the host-less path, from SplashConfig.
     */
    public View adView;
    /**
     * Creates the shared instance lazily. Every later call returns the same object, so field
     * values carry over between requests.
     */
    public static SplashAd2 getInstance(){
        if(instance == null){
            instance = new SplashAd2();
        }

        return instance;
    }

    public void onCallbackBound(AdRequest callback) {

    }

    /**
     * With no host, loadSplash falls back to the app's top activity.
     */
    public void requestAd(AdRequest callback) {
        this.callback = callback;
        loadSplash(callback.getPlacementId(), null);
    }

    public void requestAdWithHost(AdRequest callback, AdHost host) {

        this.callback = callback;
        loadSplash(callback.getPlacementId(), host);
    }

    public final void loadSplash(String placementId, AdHost host) {

        Activity activity;
        if (host != null) {
            activity = host.getActivity();
        } else {
            activity = AppContextHolder.getAppInstance().getTopActivity();
        }

        // Without an activity no splash can be built, so the failure is reported and dismissSplash
        // runs. At this point placementId has not been updated yet, so a report made without a
        // callback carries the id from an earlier load, or null on the first load.
        if (activity == null) {
            if (callback != null) {
                callback.reportError(StringUnscrambler.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 120), "", "");
            } else {
                AdRequest.reportEvent(StringUnscrambler.decode(new byte[]{}, 22), AdRequest.SplashEvent.error, this.placementId);
            }
            dismissSplash();
            return;
        }

        this.placementId = placementId;
        LogUtils.debug(StringUnscrambler.decode(new byte[]{}, 111), logTag + StringUnscrambler.decode(new byte[]{}, 76) + this.placementId);
        MMAdSplash mSplash = new MMAdSplash(activity, this.placementId);
        MMAdConfig config = new MMAdConfig();
        // The load asks for a 1080x1920 image, allows deep links and sets a timeout of 6 * 1000 =
        // 6000 ms.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6 * 1000;
        config.setSplashActivity(activity);

        container = new FrameLayout(activity);

        // A Throwable here is only printed. The load still starts even if the container was never
        // placed or never set on the config.
        try {
            if (host != null) {
                host.onAdEvent(container, StringDecoder.decode(new byte[]{}, 219));
            } else {
                // Without a host the container is placed into the shared ad container
                adView = SplashConfig.getInstance().createSplashView(AppContextHolder.getAppInstance().getAppContext(), false);
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                AdCore.getAdManager().getContainer(StringUnscrambler.decode(new byte[]{}, 81)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            config.setSplashContainer(container);
            config.sloganColor = Color.WHITE;


        } catch (Throwable th) {
            th.printStackTrace();
        }

        LogUtils.debug2(StringUnscrambler.decode(new byte[]{}, 255), logTag + StringDecoder.decode(new byte[]{}, 188));

        // Each listener event goes to the callback if one is bound, and otherwise becomes a
        // reportEvent with this instance's placementId.
        mSplash.load(config, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtils.debug2(StringUnscrambler.decode(new byte[]{}, 142), logTag + StringDecoder.decode(new byte[]{}, 59) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 162) + mmAdError.externalErrorCode + StringUnscrambler.decode(new byte[]{}, 98) + mmAdError.errorMessage);
                if (callback != null) {
                    callback.reportError(StringUnscrambler.decode(new byte[]{}, 169), "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 7) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 151) + mmAdError.errorMessage);
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 214), AdRequest.SplashEvent.error, getPlacementId(SplashAd2.this));
                }
                // After an error, release tears down the callback and the container, just as a
                // dismiss does.
                release(SplashAd2.this);
            }

            @Override
            public void onAdShow() {
                LogUtils.debug2(StringUnscrambler.decode(new byte[]{}, 237), logTag + StringDecoder.decode(new byte[]{}, 38));
                // Runs before the null check, so it receives the callback even when it is null.
                AdInfoReporter.reportAdInfo(callback);
                if (callback != null) {
                    callback.onShow();
                    // The single onAdShow event fires both onShow and onShown. Without a callback,
                    // it reports both the show and showDone events.
                    callback.onShown();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 142), AdRequest.SplashEvent.show, getPlacementId(SplashAd2.this));
                    AdRequest.reportEvent(StringUnscrambler.decode(new byte[]{}, 107), AdRequest.SplashEvent.showDone, getPlacementId(SplashAd2.this));
                }

            }

            @Override
            public void onAdClicked() {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 82), logTag + StringDecoder.decode(new byte[]{}, 83));
                if (callback != null) {
                    callback.onClick();
                } else {
                    AdRequest.reportEvent(StringUnscrambler.decode(new byte[]{}, 236), AdRequest.SplashEvent.click, getPlacementId(SplashAd2.this));
                }

            }

            @Override
            public void onAdDismissed() {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 219), logTag + StringDecoder.decode(new byte[]{}, 12));
                if (callback != null) {
                    // A dismiss made without a callback is reported later, by dismissSplash.
                    callback.onDismiss();
                }
                release(SplashAd2.this);

            }

            @Override
            public void onAdSkip() {
                // A skip is handled exactly like a dismiss.
                LogUtils.debug2(StringUnscrambler.decode(new byte[]{}, 117), logTag + StringUnscrambler.decode(new byte[]{}, 176));
                if (callback != null) {
                    callback.onDismiss();
                }
                release(SplashAd2.this);

            }
        });
    }

    /**
     * With a callback, this prints debug output for its ad id and calls destroy. Otherwise it
     * reports a dismiss event. In both cases the container is detached.
     */
    public final void dismissSplash() {
        if (callback != null) {
            AdSdkRegistry.sharedInstance().printDebug(callback.getAdId());
            callback.destroy();
        } else {
            AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 250), AdRequest.SplashEvent.dismiss, placementId);
        }
        ViewUtils.detachView(container);
    }

    /**
     * A static wrapper so the anonymous listener can tear down the instance it was created for.
     */
    public static void release(SplashAd2 splashAd2) {
        splashAd2.dismissSplash();
    }

    /**
     * A static accessor that takes the instance explicitly, as the listener does through
     * SplashAd2.this.
     */
    public static String getPlacementId(SplashAd2 splashAd2) {
        return splashAd2.placementId;
    }

    public static AdRequest getCallback(SplashAd2 splashAd2) {
        return splashAd2.callback;
    }

    public static String getLogTag(SplashAd2 splashAd2) {
        return splashAd2.logTag;
    }
}
