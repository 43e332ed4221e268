/*
 * Holds one AdTypeImpl per ad kind, created on first use. Each AdTypeImpl owns at most one AdInfo
 * request at a time. newRequest replaces it, and load and show pass it to AdDispatcher's manager
 * for that kind once AdManager reports the SDK started. The request reports back to its AdTypeImpl
 * as listener. onLoaded finishes a show that had to wait, onClosed loads the next ad ahead, and
 * the reward callbacks report to AdController using the tag from the last show.
 * AdController.activity is the shared host for every kind.
 */
package celb.work;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.interstitial.AdDispatcher;
import ad.manager.AdInfo;
import ad.manager.AdResult;
import ad.manager.NativeAdListener;
import app.ad.model.NativeAd2;
import app.ad.model.ViewBinder;
import celb.utils.MLog;
import gamelib.AdController;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The ad positions of one game SKU: one ad of each kind, each with its own request.
 */
public class Adpos {
    /**
     * Filled lazily, so resetAll only reaches kinds that were requested at least once.
     */
    private final EnumMap<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = impls.get(type);
        if (impl == null) {
            impl = new AdTypeImpl(type);
            // Later calls for the same kind share this impl's request and flags.
            impls.put(type, impl);
        }
        return impl;
    }

    void resetAll() {
        for (AdTypeImpl impl : impls.values()) {
            impl.reset();
        }
    }

    /** One kind of ad: its request, loaded ahead for interstitials and videos, shown in the game's activity. */
    public static class AdTypeImpl implements AdInfo.Listener, NativeAdListener {
        public final ADType type;
        public AdInfo ad;
        /**
         * The last shown position, which also names the next request's placement.
         */
        private String position = "";
        /**
         * The last shown tag, passed to AdController when a video pays its reward.
         */
        private String tag = "";
        /**
         * Set when a show found no ready ad, so onLoaded shows it once the load finishes.
         */
        private boolean showWhenReady;

        AdTypeImpl(ADType type) {
            this.type = type;
        }

        public boolean isReady() {
            return ad != null && ad.getState() == AdInfo.STATE_READY;
        }

        private boolean inFlight() {
            // A state from STATUS_LOADING up to, but not including, MAX_STATE counts as in flight,
            // and such a request is not replaced.
            return ad != null && ad.getState() >= AdInfo.STATUS_LOADING && ad.getState() < AdInfo.MAX_STATE;
        }

        private void newRequest() {
            if (ad != null) {
                // The old request is released first, so each kind keeps only one live AdInfo.
                ad.release();
            }
            // Videos always use the type name; other kinds use the last position unless it is
            // empty. For example, Inter shown at "level_end" gives ("Inter", "level_end"), while
            // Video shown at "coins" gives ("Video", "Video").
            ad = new AdInfo(type.name(), type == ADType.Video || position.isEmpty() ? type.name() : position, this);
            ad.setAppId(AdManager.instance().getAppId());
            // Marking it loading at once makes inFlight block a second load before the dispatcher
            // answers.
            ad.setState(AdInfo.STATUS_LOADING);
        }

        /** Interstitials, videos and template ads load ahead; banners and splashes load when shown. */
        public void load() {
            // Returning early also means a load call alone never starts the SDK for these kinds;
            // show does that.
            if (type == ADType.Banner || type == ADType.Splash) {
                return;
            }
            AdManager.instance().whenStarted(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the job, after the start, because the state may have changed
                    // while the job was queued.
                    if (inFlight()) {
                        return;
                    }
                    newRequest();
                    if (type == ADType.Inter) {
                        AdDispatcher.getInstance().interstitialAdManager.loadAd(ad);
                    } else if (type == ADType.Video) {
                        AdDispatcher.getInstance().rewardManager.loadAd(ad);
                    } else {
                        // the template controller loads only through the dispatcher's routing by the ad's type
                        AdDispatcher.getInstance().loadAd(ad, AdTypeImpl.this);
                    }
                }
            });
        }

        public void show(final String position, String tag) {
            // Null becomes "", so the isEmpty check in newRequest never meets null.
            this.position = position == null ? "" : position;
            this.tag = tag == null ? "" : tag;
            AdManager.instance().whenStarted(new Runnable() {
                @Override
                public void run() {
                    showNow();
                }
            });
        }

        /**
         * Runs after the SDK start, and again from onLoaded when a show was waiting.
         */
        private void showNow() {
            AdDispatcher dispatcher = AdDispatcher.getInstance();
            switch (type) {
                case Inter:
                case Video:
                case Native:
                    if (!isReady()) {
                        // load then fetches the ad, and onLoaded calls showNow again to finish
                        // this show.
                        showWhenReady = true;
                        load();
                        return;
                    }
                    // Cleared before showing, so the load that follows a close does not trigger an
                    // unrequested show.
                    showWhenReady = false;
                    if (type == ADType.Inter) {
                        dispatcher.interstitialAdManager.showAd(ad, this);
                    } else if (type == ADType.Video) {
                        dispatcher.rewardManager.showAd(ad, this);
                    } else {
                        NativeAd2 nativeAd = (NativeAd2) ad.getNativeAd();
                        // The template binds its own ad view, with an empty list of extra views.
                        nativeAd.registerViewBinder(new ViewBinder.Builder(nativeAd.getAdView()).build(), new ArrayList<View>(), null);
                    }
                    return;
                case Banner:
                    // A banner still loading is left alone; otherwise every show makes a fresh
                    // banner request.
                    if (inFlight()) {
                        return;
                    }
                    newRequest();
                    dispatcher.bannerManager.loadBanner(ad, this);
                    return;
                default:
                    // Splash ends up here and gets a fresh request on every show.
                    newRequest();
                    dispatcher.showAd(ad, "");
            }
        }

        /** Hides the banner. */
        public void hidden() {
            if (ad != null) {
                // The request is kept after hiding, so inFlight still sees it when the banner is
                // shown again.
                AdDispatcher.getInstance().bannerManager.queueAd(ad);
            }
        }

        void reset() {
            if (ad != null) {
                // After removal and release the kind has no request, so the next load or show
                // builds a new one.
                AdDispatcher.getInstance().removeAd(ad);
                ad.release();
                ad = null;
            }
        }

        // ---- the host of the ad: the game's activity
        @Override
        public Activity getActivity() {
            // Null until the game sets its activity; onAdEvent then adds nothing.
            return AdController.activity;
        }

        @Override
        public void onAdEvent(View view, String key) {
            Activity activity = getActivity();
            // Only views with no parent are added, since adding a view that already has a parent
            // throws. Without its own layout parameters the view spans the full width and wraps
            // its height.
            if (activity != null && view.getParent() == null) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                activity.addContentView(view, params != null ? params : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // ---- the events of the request
        @Override
        public void onLoaded(AdInfo info) {
            MLog.info(AdManager.TAG, type + " loaded");
            // Only a show that had to wait for this load is finished here.
            if (showWhenReady) {
                showNow();
            }
        }

        @Override
        public void onShown(AdInfo info) {
            MLog.info(AdManager.TAG, type + " shown");
        }

        @Override
        public void onClicked(AdInfo info) {
            MLog.info(AdManager.TAG, type + " clicked");
        }

        @Override
        public void onClosed(AdInfo info) {
            MLog.info(AdManager.TAG, type + " closed");
            // After a close, the next interstitial, video or template ad is loaded ahead.
            if (type == ADType.Inter || type == ADType.Video || type == ADType.Native) {
                load();
            }
        }

        @Override
        public void onRewarded(AdInfo info) {
            MLog.info(AdManager.TAG, type + " rewarded");
            // The tag from the last show tells the game which reward finished.
            if (type == ADType.Video && AdController.rewardListener != null) {
                AdController.finishRewardWithSuccess(tag);
            }
        }

        @Override
        public void onError(AdInfo info, AdResult result) {
            MLog.info(AdManager.TAG, type + " error " + result);
            // A failed load cancels a pending show, so an ad that loads later is not shown on its
            // own.
            showWhenReady = false;
            if (type == ADType.Video && AdController.rewardListener != null) {
                AdController.finishRewardWithFailure(result.getMessage());
            }
        }
    }
}
