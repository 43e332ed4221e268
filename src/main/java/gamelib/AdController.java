/*
 * Routes ad requests from the game onto the main thread through one static Handler keyed by
 * integer message codes, then hands them to AdManager or to adDelegate. init must run first: it
 * stores the activity, builds the handler and queues a load of every ad type. Most schedule
 * methods return early while handler is null. State is shared through static fields: adPosition
 * and intervalPosition are written when a request is scheduled and read only when its message
 * fires, and rewardListener holds the pending video reward until a finish method clears it. Each
 * scheduling call removes pending messages of its own code before posting, so repeated calls
 * inside the delay collapse into one.
 */
package gamelib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import celb.utils.MLog;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.Adpos.AdTypeImpl;

import com.yyxx.buin.activity.MyMainActivity;

import app.ads.callback.AdManager2;
import app.ads.callback.AdMarker;
import app.ads.callback.AdType;
import app.ads.callback.RewardListener;
import app.ads.util.Stub;

import java.util.HashMap;

public class AdController {
    /**
     * Every use of the delegate in this class is null-checked, so while it is unset, loads and
     * shows do nothing and readiness reports false.
     */
    public static AdManager2 adDelegate = null;
    /**
     * Read when a queued message fires, not when it was queued, so a later call inside the delay
     * changes the tag used by the earlier request.
     */
    public static String adPosition = "";
    public static Activity activity = null;
    public static Stub errorCallback = null;
    public static String intervalPosition = "intervalmainmenu";
    public static AdMarker interstitialCallback = null;
    public static Handler handler = null;
    /**
     * Holds at most one pending reward callback; a new showRewardVideo replaces the previous one
     * without notifying it.
     */
    public static RewardListener rewardListener = null;
    public static int debugCode = 1048044;

    static {
        new HashMap<>();
    }

    public static void init(Activity mainActivity) {
        activity = mainActivity;
        // Bound to the activity's main looper, so handleMessage runs on the UI thread whichever
        // thread posted the message.
        handler = new Handler(mainActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 110:
                        AdController.showDialogMessage((String) msg.obj);
                        return;
                    case 111:
                        return;
                    case 114:
                        // Code 114 comes from scheduleBannerShow.
                        AdManager.instance().showPosAds("banneringame", "gameapi-" + AdController.adPosition);
                        return;
                    case 115:
                        // Code 115 comes from the interstitial schedule methods and uses whatever
                        // intervalPosition holds at this moment.
                        AdManager.instance().showPosAds(AdController.intervalPosition, "gameapi-" + AdController.adPosition);
                        return;
                    case 116:
                        AdManager.instance().showPosAds("", "gameapi-" + AdController.adPosition);
                        MyMainActivity.showVideoMark();
                        return;
                    case 117:
                    case 118:
                    case 119:
                    case 120:
                    case 121:
                        // Codes 117 to 121 are exactly the values adTypeToCode returns, so
                        // messages from sendAdMessageDelayed land here with their AdType in obj
                        // and become a load.
                        AdController.handleAdMessage((AdType) msg.obj);
                        return;
                    case 290:
                        // Code 290 is posted by scheduleDelayedReset one week after the last
                        // reset.
                        AdController.onTimeoutReset();
                        return;
                    case 1161:
                        AdController.showAd(AdType.Native);
                        return;
                    case 2114:
                        // Hide the banner of the default SKU
                        if (AdManager.instance().getDefaultSKU() != null) {
                            AdTypeImpl adTypeImpl = AdManager.instance().getDefaultSKU().getAdTypeImpl(ADType.Banner);
                            if (adTypeImpl != null) {
                                adTypeImpl.hidden();
                            }
                            MLog.info(AdController.class.getSimpleName(), "banners hidden is call ");
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        // AdType.All falls to the default branch of adTypeToCode, giving 121; after 500 ms case
        // 121 calls handleAdMessage, which makes loadAds issue four loads.
        sendAdMessageDelayed(AdType.All, 500);
    }

    public static void initAds(Application ctx) {
        if (adDelegate != null) {
            adDelegate.initApplication(ctx);
        }
    }

    /**
     * id becomes the shown position and adid the tag; both are read when code 115 fires 500 ms
     * later.
     */
    public static void scheduleInterstitialAt(String id, String adid) {
        MLog.info("show postInter:", id);
        if (handler == null) {
            return;
        }
        adPosition = adid;
        intervalPosition = id;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, 500);
    }

    /**
     * Unlike scheduleInterstitialAt, id is used for both the position and the tag, and the delay
     * is set by the caller.
     */
    public static void scheduleInterstitialDelayed(String id, Integer delay) {
        MLog.info("show postInter:", id);
        adPosition = id;
        intervalPosition = id;
        handler.removeMessages(115);
        handler.sendEmptyMessageDelayed(115, (long) delay.intValue());
    }

    /**
     * Asks AdManager about the empty position, the same one that showRewardVideo and code 116
     * show.
     */
    public static boolean isVideoReady2() {
        boolean isready = AdManager.instance().isVideoReady("");
        MLog.info(AdController.class.getSimpleName(), "isVideoReady for [dj_mfzs], return: " + isready);
        return isready;
    }

    /**
     * Runs on the caller's thread instead of going through the handler; the result later reaches
     * the listener stored here through finishRewardWithSuccess or finishRewardWithFailure.
     */
    public static void showRewardVideo(RewardListener cb, String adid) {
        rewardListener = cb;
        adPosition = adid;
        MyMainActivity.showVideoMark();
        AdManager.instance().showPosAds("", adPosition);
    }

    public static void scheduleBannerShow(long delay) {
        if (handler == null) {
            return;
        }
        if (!isAdsDisabled()) {
            handler.removeMessages(114);
            handler.sendEmptyMessageDelayed(114, delay);
        }
    }

    public static void showDialog(final String id) {
        if (interstitialCallback != null) {
            itemIdToType(id);
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setNegativeButton("", null);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdController.itemIdToType(id);
                throw null;
            }
        });
        builder.create().show();
    }

    public static void showDialogMessage(String id) {
        showDialog(id);
    }

    public static void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextUtils.isEmpty(text);
            }
        });
    }

    /**
     * The delegate show also re-arms the weekly reset, and an AdManager banner is queued 30 s
     * later even when no delegate is set.
     */
    public static void showBannerAd(Activity act, int code, boolean duplicate) {
        setDebugCode(code);
        if (adDelegate != null) {
            adDelegate.show(act, code, duplicate);
            scheduleDelayedReset();
        }
        scheduleBannerShow(30000);
    }

    /**
     * Code 290 leads through onTimeoutReset back here, and this re-arms code 290, so the reset
     * repeats every week once started.
     */
    public static void destroyAds() {
        if (adDelegate != null) {
            adDelegate.initialize();
        }
        scheduleDelayedReset();
    }

    /**
     * All expands into Banner, Inter, Video and Native in that order; any other type loads on its
     * own.
     */
    public static void loadAds(AdType type) {
        if (adDelegate != null) {
            if (type == AdType.All) {
                adDelegate.loadAd(AdType.Banner);
                adDelegate.loadAd(AdType.Inter);
                adDelegate.loadAd(AdType.Video);
                adDelegate.loadAd(AdType.Native);
                return;
            }
            adDelegate.loadAd(type);
        }
    }

    public static boolean isAdReady(AdType type) {
        if (isAdsDisabled() || adDelegate == null) {
            return false;
        }
        return adDelegate.isReady(type);
    }

    public static void showAd(AdType type) {
        tryShowAd(type);
    }

    /**
     * A ready ad is shown from cache; otherwise a load starts, and for Video the pending reward
     * fails at once so the caller does not wait on an ad that will not show.
     */
    public static void tryShowAd(AdType type) {
        if (!isAdsDisabled()) {
            if (adDelegate == null) {
                new StringBuilder().append("Attemt show Ads ").append(type.toString());
            } else if (isAdReady(type)) {
                adDelegate.showCached(type);
            } else {
                adDelegate.loadAd(type);
                if (type == AdType.Video) {
                    finishRewardWithFailure("");
                }
            }
        }
    }

    public static void finishRewardWithSuccess(String text) {
        if (rewardListener != null) {
            if (errorCallback != null) {
                errorCallback.passThrough(new Integer(0));
                throw null;
            }
            rewardListener.onReward(true, text);
        }
        // Cleared even when no listener was set, so each reward reports at most once.
        rewardListener = null;
    }

    /**
     * Reports false to the pending listener, if any, then drops it.
     */
    public static void finishRewardWithFailure(String text) {
        showToast(text);
        if (rewardListener != null) {
            rewardListener.onReward(false, text);
        }
        rewardListener = null;
    }

    public static void onTimeoutReset() {
        destroyAds();
    }

    /**
     * Banner 117, Inter 118, Native 119, Video 120, and anything else (such as All) 121; these
     * values must stay inside the handler's 117 to 121 case.
     */
    public static int adTypeToCode(AdType type) {
        switch (type) {
            case Banner:
                return 117;
            case Native:
                return 119;
            case Video:
                return 120;
            case Inter:
                return 118;
            default:
                return 121;
        }
    }

    /**
     * Posts code 2114 after 500 ms, which hides the default SKU's banner on the UI thread.
     */
    public static void scheduleBannerHide() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(2114);
        handler.sendEmptyMessageDelayed(2114, 500);
    }

    /**
     * scheduleInterstitialDelayed also sets adPosition to the same main menu id.
     */
    public static void scheduleMainMenuInterval() {
        intervalPosition = "intervalmainmenu";
        scheduleInterstitialDelayed(intervalPosition, 500);
    }

    public static void sendAdMessageDelayed(AdType type, long delay) {
        if (handler == null) {
            return;
        }
        if (!isAdsDisabled()) {
            Message msg = new Message();
            msg.what = adTypeToCode(type);
            msg.obj = type;
            // Removing pending messages of the same code keeps only the latest request per ad
            // type.
            handler.removeMessages(msg.what);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    public static void handleAdMessage(AdType type) {
        loadAds(type);
    }

    /**
     * The id argument is ignored; the main menu position is always used.
     */
    public static void handleMainMenuInterval(String id) {
        scheduleMainMenuInterval();
    }

    public static void scheduleDelayedReset() {
        if (handler == null) {
            return;
        }
        handler.removeMessages(290);
        handler.sendEmptyMessageDelayed(290, getWeekMillis());
    }

    /**
     * 7 days × 24 h × 60 min × 60 s × 1000 ms = 604,800,000 ms.
     */
    public static long getWeekMillis() {
        return 604800000L;
    }

    /**
     * Always returns false, so every isAdsDisabled guard lets calls through.
     */
    public static boolean isAdsDisabled() {
        return false;
    }

    public static int itemIdToType(String id) {
        throw new UnsupportedOperationException("Method not decompiled: gamelib.GameApi.itemId2Type(java.lang.String):int");
    }

    public static void setDebugCode(int code) {
        debugCode = code;
        Log.e("Holo_Debug", debugCode + "");
    }
}
