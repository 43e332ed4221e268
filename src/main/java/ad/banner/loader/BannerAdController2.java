/*
 * Loads one banner ad for a slot, makes sure its image is cached on disk, reports success to the
 * caller, and renders the ad through one of two renderers chosen by the ad's template type. loadAd
 * sends a request through RequestDispatcher. The first returned ad is reported for DSP weights and
 * has its image resolved through the resource cache before onBannerAdLoadSuccess is posted to the
 * UI thread. showAd then renders currentAd, so a load must have succeeded first, and it registers
 * activity lifecycle callbacks. After each show, RefreshTask on the background handler requests
 * new ads while count and interval allow; a refreshed ad becomes currentAd once its render
 * succeeds.
 */
package ad.banner.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.layout.size.AdLayoutUtils;
import ad.layout.size.AppGlobals;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import ad.layout.size.ViewUtils;
import ads.analytics.tracking.MonitorAdTracker;
import ad.sdk.core.impl.base.banner.loader.AdResult;
import ads.response.json.AdExtras;
import app.ads.request.AdLoadListener;
import app.cache2.AdInfo;
import app.cache2.ResourceCache;
import app.model.ErrorInfo;
import net.zalvilix.RequestDispatcher;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdController2 {

    /**
     * Renderer for template types that AdLayoutUtils.isUnsupportedLayout does not flag; both
     * renderers share eventTracker.
     */
    public BannerAdController simpleRenderer;
    /**
     * Renderer for template types that isUnsupportedLayout flags; the same test picks the renderer
     * in showAd, showLoadedAd and isVisibleEnough.
     */
    public AdResult templateRenderer;

    /**
     * Activity passed to the last showAd call; registerLifecycle uses its class name to match
     * lifecycle events.
     */
    public Activity activity;
    public ViewGroup container;

    /**
     * Caller's listener, set by loadAd; notifyLoadSuccess calls it with no null check, so loadAd
     * must run before any success is reported.
     */
    public BannerAd.BannerLoadListener loadListener;
    /**
     * Built once on the first registerLifecycle and reused, so unregisterLifecycle removes the
     * same object that was registered.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Recreated on every showAd, wrapping that call's listener with refresh bookkeeping.
     */
    public InteractionProxy interactionProxy;

    public String slotId;
    /**
     * True until the first onAdShow, which is the only show that copies the circulation count from
     * currentAd.
     */
    public boolean firstShow = true;
    /**
     * Keeps registerLifecycle from adding the callbacks twice across repeated showAd calls.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Cleared when the tracked activity pauses and set on resume; RefreshTask reposts itself only
     * while this is true.
     */
    public boolean visible = true;


    /**
     * Latest ad delivered by a refresh; it replaces currentAd only after its render succeeds.
     */
    public BaseAdInfo loadedAd;

    /**
     * Ad that showAd renders and isVisibleEnough measures; set on the first load's success and on
     * each successful refresh render.
     */
    public BaseAdInfo currentAd;
    /**
     * Refreshes still allowed; taken from currentAd's circulation max time on first show and
     * decremented once per refresh request sent.
     */
    public int remainingCount;
    /**
     * Delay passed to Handler.postDelayed, so it is in milliseconds; zero or less stops
     * refreshing.
     */
    public long refreshInterval;

    public MonitorAdTracker<BaseAdInfo> eventTracker;

    /**
     * Resource cache that maps an image url to a local file path and tells registered listeners
     * when a download is added or removed.
     */
    public AdInfo imageDownloader;

    public Handler handler;
    /**
     * One shared instance, so handler.removeCallbacks(refreshTask) cancels any pending refresh
     * wherever it was posted.
     */
    public RefreshTask refreshTask;

    /**
     * Wires both renderers to one tracker and takes the cache and background handler from shared
     * singletons.
     */
    public BannerAdController2() {
        Context context = AppGlobals.getAppContext();
        eventTracker = new MonitorAdTracker<BaseAdInfo>(context, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 199));
        simpleRenderer = new BannerAdController(context, eventTracker);
        templateRenderer = new AdResult(context, eventTracker);
        imageDownloader = ResourceCache.getInstance();
        handler = AppGlobals.getBackgroundHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * Runs on the scheduled executor so DSP reporting and the cache lookup leave the dispatcher's
     * thread; only the first ad is used, and a null or empty list becomes ERROR_2001.
     */
    public final void onAdsLoaded(List<BaseAdInfo> adInfos) {
        ExecutorHolder.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 41),
                        i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 95));
                if (adInfos != null && adInfos.size() != 0) {
                    reportDspWeight(adInfos.get(0));
                    handleImageAd(adInfos.get(0));
                } else {
                    onLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Logs the code and message and forwards both to the caller's listener on the current thread;
     * with no listener set the failure is only logged.
     */
    public final void onLoadFailed(ErrorInfo errorInfo) {
        String message = i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 200) + errorInfo.getErrorCode()
                + i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 98)
                + errorInfo.getErrorMsg();
        Logger2.logError(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 49), message);
        BannerAd.BannerLoadListener listener = loadListener;
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    /**
     * Same as onLoadFailed but posted to the UI thread, for failures raised from cache callbacks.
     */
    public final void postLoadFailed(ErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Reset to null by ImageLoadCallback once its download completes or fails.
     */
    public ImageLoadCallback imageCallback;

    /**
     * On a cache hit the local path is stored and success reported at once; on a miss a callback
     * is registered before load starts, so a download that finishes quickly is still seen.
     */
    public final void handleImageAd(BaseAdInfo adInfo) {
        String imageUrl = adInfo.getAssetImageUrl();
        String cachePath = imageDownloader.getFilePath(imageUrl);
        if (!TextUtils.isEmpty(cachePath)) {
            Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 177), new Object[0]);
            adInfo.setImgLocalPath(cachePath);
            notifyLoadSuccess(adInfo);
        } else {
            Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 113), new Object[0]);
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);
            imageDownloader.addListener(callback);
            imageDownloader.load(imageUrl);
        }
    }

    /**
     * Refresh counterpart of handleImageAd: same cache lookup, but a ready image goes to
     * showLoadedAd instead of the load listener, and a removed download only unregisters, leaving
     * the current banner in place.
     */
    public final void prepareImage(final BaseAdInfo adInfo) {
        final String imageUrl = adInfo.getAssetImageUrl();
        String cachePath = imageDownloader.getFilePath(imageUrl);
        if (!TextUtils.isEmpty(cachePath)) {
            Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 146), new Object[0]);
            adInfo.setImgLocalPath(cachePath);
            showLoadedAd(adInfo);
            return;
        }
        Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 27), new Object[0]);
        this.imageDownloader.addListener(new AdInfo.Listener() {
            @Override
            public void onAdded(String url) {
                // The cache notifies every listener for every url, so the listener filters on this
                // ad's url and unregisters itself after its match.
                if (TextUtils.equals(imageUrl, url)) {
                    adInfo.setImgLocalPath(imageDownloader.getFilePath(url));
                    showLoadedAd(adInfo);
                    imageDownloader.removeListener(this);
                }
            }

            @Override
            public void onRemoved(String url) {
                Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 59), new Object[0]);
                if (TextUtils.equals(imageUrl, url)) {
                    imageDownloader.removeListener(this);
                }
            }
        });
        this.imageDownloader.load(imageUrl);
    }


    /**
     * currentAd is set before the post, so a showAd made from onBannerAdLoadSuccess already sees
     * the ad.
     */
    public final void notifyLoadSuccess(BaseAdInfo adInfo) {
        currentAd = adInfo;

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Passes the ad's DSP weight array to the load listener when both exist; an ad with no weights
     * only logs and returns.
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 223),
                    i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 73));
            return;
        }

        // Hands the DSP weights to the listener via reflection, only for matching listener classes
        try {
            if (loadListener.getClass().toString().contains(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 98))) {
                // Any reflection failure, such as a missing class or method, is caught and logged,
                // so the load goes on to the image step.
                Class<?> clz = Class.forName(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 184));
                Method method = clz.getMethod(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                        208), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    214), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    167), e);
        }
    }

    /**
     * Refresh request for the same slotId; failures are only logged and an empty result is
     * ignored, so the banner keeps showing currentAd until a new ad renders.
     */
    public final void requestAds() {
        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 191),
                i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                232));
        AdExtras request = new AdExtras();
        request.version = 1;
        request.eventName = slotId;
        request.target = new AdLoadListener() {

            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                ExecutorHolder.scheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike onAdsLoaded, an empty refresh result raises no error to the
                        // caller.
                        if (ads == null || ads.size() == 0) {
                            Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 178),
                                    i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                                            126));
                        } else {
                            prepareImage(ads.get(0));
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 246), new Object[0]);
            }
        };

        RequestDispatcher.getInstance().handle(request);
    }

    /**
     * Posts a refresh only when an ad is loaded and both limits are positive; for example,
     * remainingCount 3 and refreshInterval 30000 schedule the next request 30 seconds after the
     * show.
     */
    public final void scheduleRefresh() {
        if (currentAd != null && remainingCount > 0 && refreshInterval > 0) {
            handler.postDelayed(refreshTask, refreshInterval);
        }
    }


    /**
     * Measures the container of whichever renderer currentAd uses, passing 0.2 as the threshold;
     * currentAd must be non-null here.
     */
    public final boolean isVisibleEnough() {
        return ViewUtils.isViewVisible(AdLayoutUtils.isUnsupportedLayout(currentAd.getTemplateType()) ? templateRenderer.getContainer() : simpleRenderer.getContainer(), 0.20000000298023224D);
    }

    /**
     * First load for a slot: stores the listener and slot, then routes the dispatcher's result to
     * onAdsLoaded or onLoadFailed.
     */
    public void loadAd(String slotId, BannerAd.BannerLoadListener loadListener) {
        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 121),
                i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                75));
        this.loadListener = loadListener;
        this.slotId = slotId;

        AdExtras request = new AdExtras();
        request.version = 1;
        request.eventName = this.slotId;
        request.target = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                BannerAdController2.this.onAdsLoaded(ads);
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                BannerAdController2.this.onLoadFailed(errorInfo);
            }
        };
        RequestDispatcher.getInstance().handle(request);
    }


    /**
     * Releases both renderers, removes lifecycle callbacks and cancels any pending refresh; called
     * from onActivityDestroyed as well as by callers.
     */
    public void destroy() {
        simpleRenderer.destroy();
        templateRenderer.release();
        unregisterLifecycle();
        this.handler.removeCallbacks(refreshTask);
    }

    /**
     * The flag is set before the application check, so a missing application is logged once and
     * never retried.
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }

        lifecycleRegistered = true;

        Application app = AppGlobals.getApplication();
        if (app == null) {
            Logger2.logError(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 242),
                    i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 237));
            return;
        }

        // Captured once; the callbacks compare canonical class names, so any activity instance of
        // the same class triggers them.
        final String activityClassName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                // Resuming the tracked activity restarts refreshing through scheduleRefresh, which
                // still checks the ad and limits.
                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityClassName,
                            activity.getClass().getCanonicalName())) {
                        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 39),
                                activityClassName + i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 20));
                        visible = true;
                        scheduleRefresh();
                    }
                }

                // Pausing stops refreshing: visible false keeps RefreshTask from reposting and
                // removeCallbacks drops the pending run.
                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityClassName,
                            activity.getClass().getCanonicalName())) {
                        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 175),
                                activityClassName + i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 246));
                        visible = false;
                        handler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                // Destroying an activity of the tracked class tears this controller down.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityClassName,
                            activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }

        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Renders currentAd into the container; a null container is only logged and still passed on,
     * and currentAd must already be set by a successful load.
     */
    public void showAd(Activity activity, ViewGroup container, float targetRatio,
                       BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            Logger2.logError(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    14), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    173));
        }
        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                191), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                251));

        this.activity = activity;
        this.container = container;
        this.interactionProxy = new InteractionProxy(listener);

        if (AdLayoutUtils.isUnsupportedLayout(currentAd.getTemplateType())) {
            templateRenderer.showAd(activity, currentAd, this.container, targetRatio, interactionProxy);
        } else {
            simpleRenderer.loadAd(activity, currentAd, this.container, targetRatio, interactionProxy);
        }
        registerLifecycle();
    }

    /**
     * Unregisters only if callbacks were created; with no application the error is logged and
     * nothing is removed.
     */
    public void unregisterLifecycle() {
        Application app = AppGlobals.getApplication();

        if (app == null) {
            Logger2.logError(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    155), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    96));
        } else if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * loadedAd is stored before rendering so onRenderSuccess can promote it to currentAd.
     */
    public final void showLoadedAd(BaseAdInfo adInfo) {
        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 26),
                i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                206));
        this.loadedAd = adInfo;
        if (AdLayoutUtils.isUnsupportedLayout(adInfo.getTemplateType())) {
            templateRenderer.displayAd(adInfo);
        } else {
            simpleRenderer.renderAd(adInfo);
        }
    }

    /**
     * Listener for the first load's image download; it reports success or ERROR_3000 for its own
     * ad's url and then unregisters.
     */
    public class ImageLoadCallback implements AdInfo.Listener {
        public BaseAdInfo ad;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            ad = adInfo;
        }

        @Override
        public void onAdded(String imageUrl) {
            Logger2.logDebugValues(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    117), new Object[0]);
            // Events for other urls are ignored so that concurrent downloads in the shared cache
            // do not complete this load.
            if (ad != null && TextUtils.equals(imageUrl, ad.getAssetImageUrl())) {
                ad.setImgLocalPath(imageDownloader.getFilePath(imageUrl));
                notifyLoadSuccess(ad);
                imageDownloader.removeListener(this);
                imageCallback = null;
            }
        }

        @Override
        public void onRemoved(String imageUrl) {
            Logger2.logError(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 21),
                    i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                    8) + imageUrl);
            if (ad != null && TextUtils.equals(imageUrl, ad.getAssetImageUrl())) {
                // A removed download is treated as a failed load and posted to the UI thread
                // through postLoadFailed.
                ErrorInfo errorInfo = new ErrorInfo(MimoAdError.ERROR_3000);
                postLoadFailed(errorInfo);
                imageDownloader.removeListener(this);
                imageCallback = null;
            }
        }
    }

    /**
     * Forwards each interaction to the caller's listener when one was given, adding refresh
     * scheduling on show and ad promotion on render success.
     */
    public class InteractionProxy implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;


        public InteractionProxy(BannerAd.BannerInteractionListener listener) {
            delegate = listener;
        }

        @Override
        public void onAdClick() {
            Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    211), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                    61));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    66), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    219));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    177), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    218));
            if (delegate != null) {
                delegate.onAdShow();
            }
            // The first show takes the refresh limits from the current ad, later ones only the interval
            if (firstShow) {
                firstShow = false;
                if (currentAd != null) {
                    remainingCount = currentAd.getCirculationMaxTime();
                    refreshInterval = currentAd.getRefreshInterval();
                }
            } else if (loadedAd != null) {
                refreshInterval = loadedAd.getRefreshInterval();
            }
            // Runs after every show, so each displayed banner, first or refreshed, starts the next
            // refresh countdown.
            scheduleRefresh();
        }

        @Override
        public void onRenderFail(int code, String message) {
            String logText = i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                    57) + code + i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    83) + message;
            Logger2.logError(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    26), logText);
            if (delegate != null) {
                delegate.onRenderFail(code, message);
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                    16), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                    134));
            // A refreshed ad becomes currentAd only once it has rendered, so a failed render
            // leaves the previous ad as currentAd.
            if (loadedAd != null) {
                currentAd = loadedAd;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }
    }


    /**
     * Posted on the background handler; each run may send one refresh request and then repost
     * itself while the activity is visible.
     */
    public class RefreshTask implements Runnable {
        public RefreshTask() {
        }

        @Override
        public void run() {
            try {
                // Drops queued copies of this task so at most one refresh stays pending.
                handler.removeCallbacks(this);
                if (remainingCount > 0 && refreshInterval > 0L) {

                    boolean isVisibleEnough = BannerAdController2.this.isVisibleEnough();
                    if (isVisibleEnough) {
                        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                                140), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                                188));
                        // remainingCount drops only when a request is sent; with 2 left, two
                        // visible runs send requests and the next run stops the loop.
                        BannerAdController2.this.requestAds();
                        remainingCount--;
                    } else {
                        Logger2.logDebug(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{},
                                230), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{},
                                92));
                    }

                    // While paused no repost happens; onActivityResumed restarts the cycle through
                    // scheduleRefresh.
                    if (BannerAdController2.this.visible) {
                        handler.postDelayed(refreshTask, refreshInterval);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
