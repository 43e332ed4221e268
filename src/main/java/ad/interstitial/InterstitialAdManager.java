/*
 * Loads, shows and tears down full-screen interstitial ads through the mediation SDK, keeping each
 * loaded ad in a map keyed by its AdInfo id. loadAd builds an MMAdConfig sized to the screen
 * orientation and, when the SDK calls back with success, stores the ad in that map. showAd looks
 * the ad up, attaches an interaction listener and shows it half a second later on the listener's
 * activity. One adShown flag is shared by every ad of this manager: showAd resets it, onAdShown
 * sets it, and onAdClosed reads it to decide on the reward. An id must finish loading before
 * showAd can find an ad for it.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.lib.text.encoding.strings.ByteStringDecoder;
import app.lib.text.encoding.strings.StringDecoder;
import app.core.ads.manager.AdSdkRegistry;
import ad.manager.AdInfo;
import ad.manager.NativeAdListener;
import app.ads.splash.lifecycle.AdStatReporter;
import app.splash.config.SplashConfig;
import app.sdk.init.AppContextHolder;
import app.asset.crypto.LogUtils;
import app.asset.crypto.UiHandler;

public class InterstitialAdManager {

    /**
     * Reset to false by each showAd and set to true in onAdShown. onAdClosed grants the reward
     * only while it is true.
     */
    public boolean adShown;
    /**
     * Filled by the load callback and emptied on close, on render failure and in destroyAd.
     * Putting a second ad under the same id replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads;

    public InterstitialAdManager() {
        this.ads = new SparseArray<>();
    }

    /**
     * Removes and destroys the ad stored for this id. Every exception is swallowed, including the
     * one raised when no ad is stored, so the call then does nothing.
     */
    public void destroyAd(final AdInfo adInfo) {
        try {
            int adId = adInfo.getId();
            MMFullScreenInterstitialAd ad = this.ads.get(adId);
            this.ads.remove(adId);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Only starts the request and returns at once. The outcome arrives later through one of the
     * two listener callbacks below.
     */
    public void loadAd(final AdInfo adInfo) {
        String message = ByteStringDecoder.decode(new byte[0], 237) + adInfo.getId();
        LogUtils.log(ByteStringDecoder.decode(new byte[0], 171), message);
        Activity activity = AppContextHolder.getAppInstance().getTopActivity();
        // With no top activity, the config has no activity to insert the ad into, so a render
        // error is reported and nothing is requested.
        if (activity == null) {
            LogUtils.debug(ByteStringDecoder.decode(new byte[0], 172), ByteStringDecoder.decode(new byte[0], 141));
            adInfo.reportRenderError(StringDecoder.decode(new byte[0], 151), StringDecoder.decode(new byte[0], 128), "", "");
            return;
        }
        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.supportDeeplink = true;
        mMAdConfig.setInsertActivity(activity);
        // Every orientation other than SCREEN_ORIENTATION_LANDSCAPE, including portrait and
        // unspecified, gets the vertical 1080x1920 layout. Only landscape swaps the sizes to
        // 1920x1080.
        if (SplashConfig.getInstance().getScreenOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mMAdConfig.imageHeight = 1920;
            mMAdConfig.imageWidth = 1080;
            mMAdConfig.viewWidth = 1080;
            mMAdConfig.viewHeight = 1920;
        } else {
            mMAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mMAdConfig.imageHeight = 1080;
            mMAdConfig.imageWidth = 1920;
            mMAdConfig.viewWidth = 1920;
            mMAdConfig.viewHeight = 1080;
        }
        // The SDK object is built with the application context. The activity reaches the SDK only
        // through the config.
        MMAdFullScreenInterstitial mMAdFullScreenInterstitial = new MMAdFullScreenInterstitial(
                AppContextHolder.getAppInstance().getApplication(),
                adInfo.getPlacementId());
        mMAdFullScreenInterstitial.onCreate();
        mMAdFullScreenInterstitial.load(mMAdConfig,
                new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    // Reports both errorCode and externalErrorCode and leaves the map untouched. A
                    // later showAd for this id then reaches the not-loaded branch.
                    public void onFullScreenInterstitialAdLoadError(MMAdError mMAdError) {
                        String message = StringDecoder.decode(new byte[0], 166) + mMAdError.errorCode + ByteStringDecoder.decode(new byte[0], 55)
                                + mMAdError.toString() + ByteStringDecoder.decode(new byte[0], 51) + mMAdError.errorMessage;
                        LogUtils.log(ByteStringDecoder.decode(new byte[0], 90), message);
                        adInfo.reportLoadError(StringDecoder.decode(new byte[0], 246), "",
                                "" + mMAdError.errorCode,
                                StringDecoder.decode(new byte[0], 144) + mMAdError.externalErrorCode + ByteStringDecoder.decode(new byte[0], 41)
                                        + mMAdError.errorMessage);
                    }

                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                        String message = ByteStringDecoder.decode(new byte[0], 92) + adInfo.getId();
                        LogUtils.log(StringDecoder.decode(new byte[0], 136), message);
                        // The ad is stored before notifyLoaded, so a showAd started by that
                        // notification already finds it.
                        InterstitialAdManager.this.ads.put(adInfo.getId(), mMFullScreenInterstitialAd);
                        adInfo.markLoaded();
                        adInfo.notifyLoaded();
                    }
                });
    }

    /**
     * Ignores a null adInfo. Otherwise it marks the ad closed, destroys the stored ad if one
     * exists, and prints adInfo's debug info through the registry. The map entry is left in place.
     */
    public void dismissAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        adInfo.markClosed();
        MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.ads
                .get(adInfo.getId());
        if (mMFullScreenInterstitialAd != null) {
            mMFullScreenInterstitialAd.onDestroy();
        }
        AdSdkRegistry.sharedInstance().printDebug(adInfo.getDebugInfo());
    }

    /**
     * Needs a prior successful loadAd for the same id and an activity from nativeAdListener. Each
     * failure path ends in reportRenderError instead of showing.
     */
    public void showAd(final AdInfo adInfo, final NativeAdListener nativeAdListener) {
        String message = StringDecoder.decode(new byte[0], 179) + adInfo.getId();
        LogUtils.log(ByteStringDecoder.decode(new byte[0], 95), message);
        final MMFullScreenInterstitialAd mMFullScreenInterstitialAd = this.ads
                .get(adInfo.getId());

        // This runs before the loaded ad is checked, so a missing activity is reported even when
        // no ad was loaded.
        if (nativeAdListener.getActivity() == null) {
            LogUtils.log(ByteStringDecoder.decode(new byte[0], 57),
                    ByteStringDecoder.decode(new byte[0], 200));
            adInfo.reportRenderError(StringDecoder.decode(new byte[0], 135),
                    ByteStringDecoder.decode(new byte[0], 253), "", "");
            return;
        }

        if (mMFullScreenInterstitialAd != null && nativeAdListener.getActivity() != null) {
            // Cleared here so that a reward follows only if this showing reaches onAdShown.
            this.adShown = false;
            mMFullScreenInterstitialAd.setInteractionListener(
                    new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                        public void onAdClicked(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                            LogUtils.log(StringDecoder.decode(new byte[0], 156),
                                    StringDecoder.decode(new byte[0], 136));
                            adInfo.markClicked();
                        }

                        // If onAdShown never fired for this showing, the ad closes without a
                        // reward. The ad is then removed from the map and destroyed, so the same
                        // id cannot be shown again without a new load.
                        public void onAdClosed(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                            LogUtils.log(StringDecoder.decode(new byte[0], 68),
                                    StringDecoder.decode(new byte[0], 59));
                            if (InterstitialAdManager.this.adShown) {
                                adInfo.grantReward();
                            }
                            adInfo.markClosed();
                            InterstitialAdManager.this.ads
                                    .remove(adInfo.getId());
                            mMFullScreenInterstitialAd.onDestroy();
                        }

                        // Reports the SDK's code and message as the render error, then drops and
                        // destroys the ad without marking it closed.
                        @Override
                        public void onAdRenderFail(MMFullScreenInterstitialAd mMFullScreenInterstitialAd, int i, String str) {
                            String message = StringDecoder.decode(new byte[0],
                                    38) + i + ByteStringDecoder.decode(new byte[0], 229) + str;
                            LogUtils.log(StringDecoder.decode(new byte[0], 119), message);
                            adInfo.reportRenderError(
                                    ByteStringDecoder.decode(new byte[0], 77), "",
                                    "" + i,
                                    str);
                            InterstitialAdManager.this.ads
                                    .remove(adInfo.getId());
                            mMFullScreenInterstitialAd.onDestroy();
                        }

                        // Sets the shared flag that onAdClosed checks, marks the ad shown and
                        // sends its statistics.
                        public void onAdShown(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                            String message = ByteStringDecoder.decode(new byte[0], 29) + adInfo.getId();
                            LogUtils.log(StringDecoder.decode(new byte[0], 12), message);
                            InterstitialAdManager.this.adShown = true;
                            adInfo.markShown();
                            AdStatReporter.reportAdInfo(adInfo);
                        }

                        // Video completion and skipping are only logged here. They change neither
                        // the reward flag nor the ad's state.
                        public void onAdVideoComplete(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                            LogUtils.log(ByteStringDecoder.decode(new byte[0], 93),
                                    ByteStringDecoder.decode(new byte[0], 141));
                        }

                        public void onAdVideoSkipped(MMFullScreenInterstitialAd mMFullScreenInterstitialAd) {
                            LogUtils.log(ByteStringDecoder.decode(new byte[0], 166),
                                    StringDecoder.decode(new byte[0], 43));
                        }
                    });
            // Shows the ad 500 ms later on the UI handler. The activity is read again inside run,
            // not captured now, so it may differ from the one checked above.
            UiHandler.postDelayed(new Runnable() {
                public void run() {
                    mMFullScreenInterstitialAd.showAd(
                            nativeAdListener.getActivity());
                }
            }, 500L);

        } else {
            // Reached when no ad is stored for this id, for example because the load failed or has
            // not finished.
            LogUtils.log(ByteStringDecoder.decode(new byte[0], 48),
                    ByteStringDecoder.decode(new byte[0], 221));
            adInfo.reportRenderError(StringDecoder.decode(new byte[0], 185),
                    ByteStringDecoder.decode(new byte[0], 154), "", "");
        }

    }

    /**
     * Writes the flag on the given manager and returns the same value, so passing true sets
     * adShown to true and returns true.
     */
    public static boolean setAdShown(InterstitialAdManager interstitialAdManager,
                           boolean shown) {
        interstitialAdManager.adShown = shown;
        return shown;
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isEnabled(String... strArr) {
        return true;
    }

    /**
     * Reads the shared flag from the given manager without changing it.
     */
    public static boolean isAdShown(InterstitialAdManager interstitialAdManager) {
        return interstitialAdManager.adShown;
    }

    /**
     * Returns the live map as a raw SparseArray rather than a copy, so changes made by the caller
     * affect this manager's lookups.
     */
    public static SparseArray getAds(InterstitialAdManager interstitialAdManager) {
        return interstitialAdManager.ads;
    }
}
