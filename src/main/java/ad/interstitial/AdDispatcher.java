/*
 * Routes ad work to one of seven per-format managers built in the constructor, choosing the
 * manager from the ad's type label. One shared instance is created lazily by getInstance. Until
 * AdResult reports itself initialized, showAd keeps only the latest ad and queueAd buffers ads by
 * id in pendingAds; initSdkThenDispatch starts SDK setup once and, on success, dispatches the kept
 * ad and replays the buffered ones through queueAd. loadAd, processAd and queueAd map labels the
 * same way: the label's hashCode picks a case, an equals check against a ByteStringDecoder result
 * confirms it, and the resulting index picks the manager call.
 */
package ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import ad.crypto.ByteStringDecoder;
import ad.manager.AdInfo;
import ad.manager.NativeAdListener;
import app.asset.crypto.LogUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class AdDispatcher {

    /**
     * Filled on the first getInstance call and reused after that.
     */
    public static AdDispatcher instance;
    public TemplateAdController templateAdController;
    public FeedAdController feedAdController;
    public BannerManager bannerManager;
    public InterstitialAdManager2 interstitialManager2;
    public BannerActions bannerActions;
    public RewardVideoAdManager rewardManager;
    public InterstitialAdManager interstitialAdManager;

    /**
     * Keyed by ad id, so a second ad with the same id replaces the first. Filled only while the
     * SDK is uninitialized; the init success callback drains and clears it.
     */
    public Map<String, AdInfo> pendingAds = new HashMap<>();
    /**
     * Holds only the most recent ad passed to showAd before init, together with lastAdType; an
     * earlier one is overwritten.
     */
    public AdInfo lastAd;
    public String lastAdType;
    /**
     * Set before initSdk is called, so further calls made while setup is in progress don't start a
     * second init. Nothing in this class sets it back to false.
     */
    public boolean initRequested;

    /**
     * Each manager is created and then has one method called on it right away. The values returned
     * by the isEnabled and isAllowed calls are discarded here.
     */
    public AdDispatcher() {
        bannerManager = new BannerManager();
        bannerManager.initAdWidth();
        interstitialManager2 = new InterstitialAdManager2();
        interstitialManager2.isEnabled();
        templateAdController = new TemplateAdController();
        templateAdController.isAllowed();
        feedAdController = new FeedAdController();
        feedAdController.init();
        bannerActions = new BannerActions();
        bannerActions.checkPermissions();
        rewardManager = new RewardVideoAdManager();
        rewardManager.isEnabled();
        interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager.isEnabled();
    }

    /**
     * Creates the dispatcher on the first call and returns that same object on every later call.
     */
    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }


    /**
     * Before init, the ad is not shown now. It is stored in lastAd and dispatched later from the
     * init success callback with the stored type. Calling this twice before init means only the
     * second ad goes out. After init, it dispatches immediately.
     */
    public void showAd(AdInfo ad, String adType) {
        if (!AdResult.getInstance().isInitialized()) {
            lastAd = ad;
            lastAdType = adType;
            initSdkThenDispatch(ad.getAppId());
            return;
        }

        dispatchAd(ad, adType);
    }

    /**
     * Routes to the show or load call of the matching manager and passes the listener along. If
     * getAdType returns null, label.hashCode() throws NullPointerException. A label whose hash
     * hits a case but fails the equals check keeps index -1 and returns without any call.
     */
    public void loadAd(AdInfo ad, NativeAdListener listener) {
        String label = ad.getAdType();
        // the hash cases decide which decoded label is compared
        int index = -1;
        switch (label.hashCode()) {
            case -2143881299:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 35))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 128))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 195))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 73))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 79))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 195))) {
                    index = 5;
                }
                break;
            case 108417:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 24))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 214))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 116))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 147))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        String msg;
        String tag;
        // Indices 0, 1, 2 and 6 share the feed path. Indices 4 and 9 only build a log message and
        // tag, then break out to the shared log-and-interstitial step at the end. Every other
        // index returns from inside its case.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedAdController.loadAd(ad, listener);
                return;
            case 3:
                bannerManager.loadBanner(ad, listener);
                return;
            case 4:
                msg = ByteStringDecoder.StringDecoder.decode(new byte[]{}, 254) + label + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 217) + ad.getAdName()
                        + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 115) + ad.getAdId();
                tag = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 178);
                break;
            case 5:
                bannerActions.loadAd(ad, listener);
                return;
            // Logs on its own and returns early, so the reward path skips the shared interstitial
            // step below.
            case 7: {
                String msgt = ByteStringDecoder.StringDecoder.decode(new byte[]{}, 132) + label + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 73) + ad.getAdName()
                        + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 0) + ad.getAdId();
                LogUtils.d(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 214), msgt);
                rewardManager.showAd(ad, listener);
                return;
            }
            case 8:
                // The listener is not handed to the template controller on this path.
                templateAdController.showMessageOnUi(ad);
                return;
            case 9:
                msg = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 90) + label + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 159) + ad.getAdName()
                        + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 113) + ad.getAdId();
                tag = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 116);
                break;
            default:
                return;
        }
        // Reached only from indices 4 and 9. Each has set its own tag and message before breaking
        // here.
        LogUtils.d(tag, msg);
        interstitialAdManager.showAd(ad, listener);
    }

    /**
     * Uses the same label mapping as loadAd, but calls each manager's load or process step and
     * takes no listener. The label is logged before matching, so unmatched labels still leave a
     * log line and then do nothing.
     */
    public void processAd(AdInfo ad) {
        String label = ad.getAdType();
        LogUtils.d(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 84), ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 88) + label);
        int index = -1;
        switch (label.hashCode()) {
            case -2143881299:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 91))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 202))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 145))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 13))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 16))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 12))) {
                    index = 5;
                }
                break;
            case 108417:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 12))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 247))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 144))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 198))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedAdController.processAd(ad);
                break;
            case 3:
                bannerManager.releaseAd(ad);
                break;
            case 4:
            // Both interstitial labels share interstitialAdManager.loadAd here, while loadAd and
            // queueAd log each one with its own message first.
            case 9:
                interstitialAdManager.loadAd(ad);
                break;
            case 5:
                bannerActions.stopAd(ad);
                break;
            case 7:
                rewardManager.loadAd(ad);
                break;
            case 8:
                // The template controller's second argument is always null from this caller.
                templateAdController.onSlotReady(ad, null);
                break;
            default:
                break;
        }

    }

    /**
     * Makes a two-way choice only. An adType equal to the decoded value goes to
     * bannerActions.requestAd; any other value goes to feedAdController.showAd. TextUtils.equals
     * compares with null handling, so a null adType does not throw.
     */
    public final void dispatchAd(AdInfo ad, String adType) {
        if (TextUtils.equals(adType, ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 22))) {
            bannerActions.requestAd(ad);
        } else {
            feedAdController.showAd(ad);
        }
    }

    /**
     * Before init, the ad is buffered by id and the method returns without logging. After init, it
     * is routed to each manager's removal or dismiss step using the same label mapping. When
     * called from the replay loop, pendingAds still holds every buffered ad, so the logged size is
     * the full buffer count. For example, three buffered ads log 3 three times.
     */
    public void queueAd(AdInfo ad) {
        String label = ad.getAdType();
        if (!AdResult.getInstance().isInitialized()) {
            pendingAds.put(ad.getAdId(), ad);
            return;
        }

        String msgt = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 36) + label + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 148)
                + ad.getAdName() + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 124) + pendingAds.size();
        LogUtils.d(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 59), msgt);

        int index = -1;
        switch (label.hashCode()) {
            case -2143881299:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 131))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 100))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 66))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 2))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 233))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (label.equals(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 78))) {
                    index = 5;
                }
                break;
            case 108417:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 153))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 183))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 152))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (label.equals(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 125))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        String msg;
        String tag;
        // Indices 4 and 9 break to the shared interstitialAdManager.dismissAd call at the end.
        // Every other matched index returns after its own manager call.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedAdController.handleAd(ad);
                return;
            case 3:
                bannerManager.queueAd(ad);
                return;
            case 4:
                msg = ByteStringDecoder.StringDecoder.decode(new byte[]{}, 108) + label + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 135) + ad.getAdName()
                        + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 129) + ad.getAdId();
                tag = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 74);
                break;
            case 5:
                bannerActions.removeBanner(ad);
                return;
            case 7: {
                String rewardMsg = ByteStringDecoder.StringDecoder.decode(new byte[]{}, 249) + label + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 100) + ad.getAdName()
                        + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 116) + ad.getAdId();
                LogUtils.d(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 75), rewardMsg);
                // Reward ads are logged separately and removed without going through the shared
                // dismiss step.
                rewardManager.removeAd(ad);
                return;
            }
            case 8:
                templateAdController.onSlotDismissed(ad);
                return;
            case 9:
                msg = ByteStringDecoder.StringDecoder.decode(new byte[]{}, 147) + label + ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 241) + ad.getAdName()
                        + ByteStringDecoder.StringDecoder.decode(new byte[]{}, 196) + ad.getAdId();
                tag = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 162);
                break;
            default:
                return;
        }
        LogUtils.d(tag, msg);
        interstitialAdManager.dismissAd(ad);
    }

    /**
     * Does nothing once the SDK is initialized or a request is already pending. Only onSuccess is
     * handled, and the stored ads are touched only there.
     */
    public void initSdkThenDispatch(String appId) {
        if (!AdResult.getInstance().isInitialized() && !initRequested) {
            initRequested = true;
            AdResult.getInstance().initSdk(appId, new AdResult.InitCallback() {
                @Override
                public void onSuccess() {
                    // 初始化成功后，自动处理缓存中的广告
                    String msgt = ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 234) + getPendingAds(AdDispatcher.this).size();
                    LogUtils.d(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 90), msgt);
                    // The stored ad goes through routeAd and therefore dispatchAd, not back
                    // through showAd, so it cannot be stored again. The ad is sent before the
                    // buffered queue is replayed.
                    if (getLastAd(AdDispatcher.this) != null) {
                        routeAd(AdDispatcher.this, getLastAd(AdDispatcher.this), lastAdType);
                    }
                    if (getPendingAds(AdDispatcher.this) != null && getPendingAds(AdDispatcher.this).size() > 0) {
                        // getPendingAds returns a raw Map, so values() is a raw Collection. The
                        // cast gives the loop its AdInfo element type.
                        for (AdInfo ad : (Collection<AdInfo>) getPendingAds(AdDispatcher.this).values()) {
                            queueAd(ad);
                        }
                        // Clearing after the loop, rather than removing inside it, keeps the
                        // HashMap from being changed while its values view is being iterated,
                        // which would throw ConcurrentModificationException.
                        getPendingAds(AdDispatcher.this).clear();
                    }
                }
            });
        }
    }

    /**
     * If the SDK is not initialized, this only starts init. The event is not stored, so it is not
     * sent once init finishes. Otherwise it builds a six-entry map (four taken from the arguments
     * and two fixed pairs), wraps it in an AdInfo and dispatches it, with ad_type choosing the
     * branch.
     */
    public void reportEvent(String app_id, String ads_id, String ads_type, String ad_type) {
        if(!AdResult.getInstance().isInitialized()){
            initSdkThenDispatch(app_id);
        }else{
            Map<String, String> reportData = new HashMap<>();
            reportData.put(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 164), app_id);
            reportData.put(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 207), ads_id);
            reportData.put(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 117), ads_type);
            reportData.put(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 76), ad_type);
            reportData.put(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 245), ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 203));
            reportData.put(ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 188), ByteStringDecoder.StringDecoder.decode(new byte[]{}, 228));
            AdInfo adInfo = new AdInfo(reportData);
            dispatchAd(adInfo, ad_type);
        }
    }

    /**
     * Calls the cleanup method of all seven managers whatever the ad's type, so each manager
     * receives every ad removed here.
     */
    public void removeAd(AdInfo ad) {
        bannerManager.removeBanner(ad);
        interstitialManager2.destroyAd(ad);
        templateAdController.removeAdState(ad);
        feedAdController.removeAd(ad);
        bannerActions.release(ad);
        rewardManager.destroyAd(ad);
        interstitialAdManager.destroyAd(ad);
    }

    /**
     * Treats the first argument as the app id to start init with. Calling it with no arguments
     * throws ArrayIndexOutOfBoundsException. It returns true whether or not init has finished.
     */
    public boolean isEnabled(String... varargs) {
        initSdkThenDispatch(varargs[0]);
        return true;
    }

    public void onActivity(Activity activity) {
    }

    /**
     * Static helper that the init callback uses to call dispatchAd on the dispatcher it captured.
     */
    public static void routeAd(AdDispatcher adDispatcher,AdInfo ad, String adType) {
        adDispatcher.dispatchAd(ad, adType);
    }

    /**
     * Returns the live map, not a copy, so the callback's clear empties the dispatcher's own
     * buffer.
     */
    public  static  Map getPendingAds(AdDispatcher adDispatcher){
       return adDispatcher.pendingAds;
    }
    public  static  AdInfo getLastAd(AdDispatcher adDispatcher){
        return adDispatcher.lastAd;
    }
}
