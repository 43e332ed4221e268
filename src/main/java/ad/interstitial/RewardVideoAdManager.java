/*
 * Loads, shows and tears down mediation reward videos for AdInfo requests, with the ads map keyed
 * by AdInfo id linking the steps. loadAd builds an orientation-dependent config and, on success,
 * stores the loaded ad under the request's id. showAd must come after a successful load for that
 * id: it attaches an interaction listener and then displays the ad on the top activity. The
 * rewarded flag, shared by every ad this manager shows, is cleared when a show starts, set by the
 * completion or reward callbacks, and read by removeAd when the ad closes to report either a
 * reward or a failure.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.common.lang.text.decode.StringDecoder;
import app.common.lang.text.decode.StringDecoder2;
import ad.manager.AdInfo;
import ad.manager.NativeAdListener;
import app.ads.splash.lifecycle.AdStatReporter;
import app.splash.config.SplashConfig;
import app.sdk.init.AppContextHolder;
import app.asset.crypto.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {

    /**
     * Prefix joined to the start of every log message this class writes.
     */
    public String logTag = StringDecoder.decode(new byte[]{}, 111);

    /**
     * Loaded ads waiting to be shown, keyed by AdInfo id; showAd reads from it, and removeAd and
     * destroyAd clear entries.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * One flag for the whole manager, so it only describes the ad shown most recently.
     */
    public boolean rewarded;

    public boolean isEnabled(String... scenes) {
        return true;
    }

    /**
     * Without a current activity the request fails at once and no load is started; otherwise the
     * outcome reaches info through the load listener.
     */
    public void loadAd(AdInfo info) {
        final Activity activity = AppContextHolder.getAppInstance().getActivity();
        if (activity == null) {
            String msg = logTag + StringDecoder.decode(new byte[]{}, 22);
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 196), msg);
            info.onAdFailed(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 114), "", "");
            return;
        }
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), info.getAdUnitId());
        String msg = logTag + StringDecoder.decode(new byte[]{}, 12);
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 175), msg);
        MMAdConfig adConfig = new MMAdConfig();
        // Portrait values are set first; the orientation branch below sets width and height again
        // in both cases.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder2.decode(new byte[]{}, 27);
        adConfig.userId = StringDecoder2.decode(new byte[]{}, 19);
        // In landscape the sizes are swapped, so image and view become 1920 wide by 1080 high; any
        // other orientation value takes the portrait branch with 1080 by 1920.
        boolean landscape = SplashConfig.getInstance().getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (landscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // The SDK is given the same activity the load was started from.
        adConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            // Reports through onLoadFailed, with the numeric error code as the code and the
            // external code plus message as the detail; nothing is stored in the map.
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                String msg = logTag + StringDecoder2.decode(new byte[]{}, 172) + error.errorCode + StringDecoder.decode(new byte[]{}, 47)
                        + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 100) + error.errorMessage;
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 48), msg);
                String code = "" + error.errorCode;
                String detail = StringDecoder2.decode(new byte[]{}, 164) + error.externalErrorCode
                        + StringDecoder2.decode(new byte[]{}, 140) + error.errorMessage;
                info.onLoadFailed(StringDecoder.decode(new byte[]{}, 218), "", code, detail);
            }

            // Stores the ad before the callbacks so that showAd, if called from onAdReady, finds
            // it; onAdLoaded always comes before onAdReady.
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String msg = logTag + StringDecoder2.decode(new byte[]{}, 191);
                LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 187), msg);
                ads.put(info.getId(), mmRewardVideoAd);
                info.onAdLoaded();
                info.onAdReady();
            }
        });
    }

    /**
     * Shows on the top activity, which may differ from the activity used in loadAd. A missing
     * activity is checked before a missing ad, and each case reports its own failure.
     */
    public void showAd(final AdInfo info, NativeAdListener adListener) {
        MMRewardVideoAd ad = ads.get(info.getId());
        Activity activity = AppContextHolder.getAppInstance().getTopActivity();
        if (activity == null) {
            String msg = logTag + StringDecoder.decode(new byte[]{}, 160);
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 252), msg);
            info.onAdFailed(StringDecoder2.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 51), "", "");
            return;
        }
        if (ad != null) {
            // Cleared before the listener is attached, so a reward left from an earlier show
            // cannot count for this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{}, 67);
                    LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 220), msg);
                    info.onAdShown();
                    AdStatReporter.reportAdInfo(info);
                }

                // Completing the video counts as earning the reward, even if onAdReward never
                // arrives.
                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder.decode(new byte[]{}, 161);
                    LogUtils.debug2(StringDecoder2.decode(new byte[]{}, 126), msg);
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder.decode(new byte[]{}, 181);
                    LogUtils.debug2(StringDecoder.decode(new byte[]{}, 244), msg);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{}, 8);
                    LogUtils.debug2(StringDecoder.decode(new byte[]{}, 232), msg);
                    info.onAdClicked();
                }

                // Closing is the only callback that ends the show; it reports the result and drops
                // the map entry through removeAd.
                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    String msg = logTag + StringDecoder.decode(new byte[]{}, 96);
                    LogUtils.debug2(StringDecoder.decode(new byte[]{}, 185), msg);
                    removeAd(info);
                }

                // Reports the failure but leaves the ad in the map; only a later close or
                // destroyAd removes it.
                @Override
                public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError error) {
                    String msg = logTag + StringDecoder.decode(new byte[]{}, 25) + error.errorCode + StringDecoder2.decode(new byte[]{}, 160) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 68) + error.errorMessage;
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 51), msg);
                    String code = "" + error.errorCode;
                    String detail = StringDecoder.decode(new byte[]{}, 200) + error.externalErrorCode
                            + StringDecoder2.decode(new byte[]{}, 40) + error.errorMessage;
                    info.onAdFailed(StringDecoder.decode(new byte[]{}, 16), "", code, detail);
                }

                // Sets the same flag as video completion, so either callback or both lead to a
                // single onRewarded at close.
                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward adReward) {
                    String msg = logTag + StringDecoder2.decode(new byte[]{}, 75);
                    LogUtils.debug2(StringDecoder.decode(new byte[]{}, 95), msg);
                    rewarded = true;
                }
            });
            // Display starts only after the listener is attached, so no early callback is lost.
            ad.showAd(activity);
        } else {
            // No stored ad for this id, because the load did not succeed, the ad was already
            // closed, or destroyAd left a null value in its place.
            String msg = logTag + StringDecoder2.decode(new byte[]{}, 16);
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 251), msg);
            info.onAdFailed(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 169), "", "");
        }
    }

    // Reports the reward result, closes the ad and drops its cached entry
    public void removeAd(AdInfo info) {
        if (info != null) {
            // Exactly one of onRewarded or onAdFailed is sent, and onAdClosed always follows it.
            if (rewarded) {
                info.onRewarded();
            } else {
                info.onAdFailed(StringDecoder.decode(new byte[]{}, 124),
                        StringDecoder.decode(new byte[]{}, 186), "", "");
            }
            String msg = logTag + StringDecoder.decode(new byte[]{}, 7) + rewarded;
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 38), msg);
            info.onAdClosed();
            // Every entry whose key unboxes to this id is removed; the iterator's own remove
            // avoids a concurrent-modification error while looping.
            if (ads != null && ads.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey() == info.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Exceptions thrown while looking up or destroying the ad are caught and ignored, so callers
     * see no error.
     */
    public void destroyAd(AdInfo info) {
        try {
            int index = info.getId();
            MMRewardVideoAd ad = ads.get(index);
            if (ad != null) {
                // The key stays in the map with a null value, so a later showAd for this id takes
                // the missing-ad path.
                ads.put(index, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

}
