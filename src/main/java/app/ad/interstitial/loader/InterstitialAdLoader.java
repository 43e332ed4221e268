/*
 * Loads one interstitial ad and shows it. loadAd sends a request through RequestDispatcher, and
 * the callback hands the returned list to loadAdList on a worker executor. loadAdList takes the
 * first ad, reports request success, passes on DSP weights, then prepares assets by one of two
 * paths. Each path marks the image, video and icon as ready, either from files already in the
 * shared resource cache or later through AdStateListener once downloads finish. checkAllReady
 * reports success when all three flags are true. show then picks one of two UI controllers, using
 * the ad, the template type and the frame bitmap left in the shared fields.
 */
package app.ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.AdLayoutUtils;
import ad.layout.size.StackBlur;
import ad.layout.size.AdTemplateUtils;
import app.stream.FileUtils;
import app.model.ErrorInfo;
import app.stats.AnalyticsTracker;
import app.ads.request.AdLoadListener;
import net.zalvilix.RequestDispatcher;
import ads.response.json.AdExtras;
import app.cache2.AdInfo;
import app.cache2.ResourceCache;

import stringcodec.runtime.support.core.decoder.StringDecoder;
import stringcodec.runtime.support.core.decoder.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {
    /**
     * Used by show for ads on the non-template path and torn down by destroyUi.
     */
    public final InterstitialUIController uiController;
    /**
     * Used by show for template-path ads; it receives frameBitmap before it is shown.
     */
    public final InterstitialUIControllerNew newUiController;

    /**
     * Set by checkAllReady from extractVideoFrame; null when the template needs no frame or
     * extraction fails.
     */
    public Bitmap frameBitmap;

    /**
     * The image, video and icon flags are reset by loadAd. checkAllReady needs all three to be
     * true before it reports success.
     */
    public boolean imageReady;
    public boolean videoReady;
    public boolean iconReady;

    /**
     * The ad currently being loaded. The preparation methods assign it, and show and
     * AdStateListener read it.
     */
    public BaseAdInfo adInfo;
    public InterstitialTemplateType templateType;

    public final AdInfo assetCache;
    /**
     * The one cache listener for the current ad's pending downloads. It is null when none is
     * registered, and it is cleared after success or a download failure.
     */
    public AdStateListener imageLoadTask;
    public InterstitialAd.InterstitialAdLoadListener loadListener;

    /**
     * Starts with every asset unready and takes the shared cache from ResourceCache.getInstance.
     */
    public InterstitialAdLoader() {
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.assetCache = ResourceCache.getInstance();
        this.uiController = new InterstitialUIController();
        this.newUiController = new InterstitialUIControllerNew();
    }

    /**
     * Registers the listener lazily, so several downloads for one ad share a single listener. For
     * example, an ad with an uncached image and an uncached video creates it on the first call and
     * reuses it on the second.
     */
    public final void downloadResource(String url) {
        if (this.imageLoadTask == null) {
            this.imageLoadTask = new AdStateListener(this.adInfo);
            this.assetCache.addListener(this.imageLoadTask);
        }
        // Refreshed on every call so download results are matched against the ad now being
        // prepared, not one seen when the listener was created.
        this.imageLoadTask.requestedAdInfo = this.adInfo;
        this.assetCache.load(url);
    }

    /**
     * Clears the flags so readiness from an earlier load cannot complete this one. adInfo keeps
     * its old value until a new ad arrives.
     */
    public void loadAd(String slotId, InterstitialAd.InterstitialAdLoadListener interstitialAdLoadListener) {
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.loadListener = interstitialAdLoadListener;
        AdExtras adExtras = new AdExtras();
        // The request is tagged with version 1 and the slot id, and its target receives the
        // outcome.
        adExtras.version = 1;
        adExtras.eventName = slotId;
        adExtras.target = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                InterstitialAdLoader.this.loadAdList(list);
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                InterstitialAdLoader.this.dispatchLoadFailed(errorInfo);
            }
        };
        RequestDispatcher.getInstance().handle(adExtras);
    }

    /**
     * The list is checked on the worker thread. A null list, an empty list or a null first element
     * fails with ERROR_2001 through dispatchLoadFailed, which runs on this worker thread and not
     * on the UI thread.
     */
    public final void loadAdList(final List<BaseAdInfo> list) {
        ExecutorHolder.workerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    dispatchLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                // Only the first ad of the list is used; the rest are ignored.
                BaseAdInfo baseAdInfo = list.get(0);
                if (baseAdInfo == null) {
                    dispatchLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                // Request success is reported before any asset is checked, so the listener may
                // later also get a failure for this ad.
                notifyRequestSuccess();
                invokeDspWeight(baseAdInfo);

                // Ads whose template type passes isUnknownPlacement take the template path, which
                // also sets templateType. Every other ad takes the simpler path.
                if (AdLayoutUtils.isUnknownPlacement(baseAdInfo.getTemplateType())) {
                    prepareTemplateAssets(baseAdInfo);
                } else {
                    prepareNonTemplateAssets(baseAdInfo);
                }
            }
        });
    }

    /**
     * Checks the image first, the icon only when the template asks for it, and the video only for
     * video ads. An empty icon URL counts as ready. For example, a cached image with no icon
     * needed on a non-video ad sets all three flags here, and the final checkAllReady reports
     * success at once without registering any listener.
     */
    public final void prepareTemplateAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.templateType = InterstitialTemplateType.typeOf(adInfo);

        String imageUrl = adInfo.getAssetImageUrl();
        String filePath = this.assetCache.getFilePath(imageUrl);
        if (!TextUtils.isEmpty(filePath)) {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 224));
            adInfo.setImgLocalPath(filePath);
            this.imageReady = true;
        } else {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 72));
            downloadResource(imageUrl);
        }

        if (this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String filePath2 = this.assetCache.getFilePath(iconUrl);
                if (TextUtils.isEmpty(filePath2)) {
                    Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 231));
                    downloadResource(iconUrl);
                } else {
                    Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 151));
                    adInfo.setIconLocalPath(filePath2);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String filePath3 = this.assetCache.getFilePath(videoUrl);
            if (!TextUtils.isEmpty(filePath3)) {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 185));
                adInfo.setVideoLocalPath(filePath3);
                this.videoReady = true;
            } else {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 226));
                downloadResource(videoUrl);
            }
        } else {
            this.videoReady = true;
        }
        checkAllReady();
    }

    /**
     * Leaves templateType unchanged. The icon is looked at only inside the video branch, so a
     * non-video ad marks both video and icon ready without checking the icon URL.
     */
    public final void prepareNonTemplateAssets(BaseAdInfo baseAdInfo) {
        adInfo = baseAdInfo;
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        String filePath = this.assetCache.getFilePath(assetImageUrl);
        if (!TextUtils.isEmpty(filePath)) {
            Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 32));
            baseAdInfo.setImgLocalPath(filePath);
            imageReady = true;
        } else {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 118));
            downloadResource(assetImageUrl);
        }

        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String filePath2 = this.assetCache.getFilePath(videoUrl);
            if (!TextUtils.isEmpty(filePath2)) {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 37));
                baseAdInfo.setVideoLocalPath(filePath2);
                videoReady = true;
            } else {
                Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 180));
                downloadResource(videoUrl);
            }

            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String filePath3 = this.assetCache.getFilePath(iconUrl);
                if (TextUtils.isEmpty(filePath3)) {
                    Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 3));
                    downloadResource(iconUrl);
                } else {
                    Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 36));
                    baseAdInfo.setIconLocalPath(filePath3);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            videoReady = true;
            iconReady = true;
        }
        checkAllReady();
    }

    /**
     * Called both at the end of preparation on the worker thread and from cache callbacks. While
     * downloads are pending it does nothing, and it fires on the call that sets the last flag.
     */
    public final void checkAllReady() {
        if (this.imageReady && this.videoReady && this.iconReady) {
            // The frame is extracted synchronously before success is posted, so show sees it as
            // soon as the listener hears of success.
            this.frameBitmap = extractVideoFrame();
            notifyLoadSuccess();
            this.assetCache.removeListener(this.imageLoadTask);
            // Clearing the field makes the next downloadResource register a fresh listener.
            this.imageLoadTask = null;
        }
    }

    /**
     * Only GH templates, including the default GH one, and templates that
     * AdTemplateUtils.isCdTemplate accepts get a frame. It returns null for other templates and
     * when the local video path is not a valid file.
     */
    public final Bitmap extractVideoFrame() {
        if (this.templateType == InterstitialTemplateType.TEMPLATE_GH || this.templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH || AdTemplateUtils.isCdTemplate(this.adInfo)) {
            String videoLocalPath = this.adInfo.getVideoLocalPath();
            if (!FileUtils.isValidFile(videoLocalPath)) {
                return null;
            }
            Bitmap frameAtTime = null;
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoLocalPath);
                if (this.templateType == InterstitialTemplateType.TEMPLATE_GH ||
                        this.templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                    // GH templates use the nearest sync frame at time zero, blurred.
                    frameAtTime = StackBlur.blur(mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                    Logger2.logDebug(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 189));
                } else {
                    // The duration metadata is in milliseconds, while getFrameAtTime takes
                    // microseconds, hence the factor of 1000. For example, 15000 ms gives
                    // 15,000,000 µs.
                    long duration = 0L;
                    try {
                        duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    } catch (Exception e) {
                        // an unknown duration falls back to the first frame
                    }
                    // frame at the end of the video
                    frameAtTime = mediaMetadataRetriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 200));
                }
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // the frame is optional, failures are ignored
            }
            // If the retriever throws, this returns whatever frame was assigned before the
            // exception, usually null.
            return frameAtTime;
        }
        return null;
    }

    /**
     * Runs on the calling thread, which is the worker thread when reached from loadAdList.
     */
    public final void notifyRequestSuccess() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 237));
        if (this.loadListener != null) {
            this.loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Posts to the UI thread. Both the listener callback and the analytics event read the fields
     * when the runnable runs, not when it is posted.
     */
    public final void notifyLoadSuccess() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess();
                }
                if (adInfo != null) {
                    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 221), null, System.currentTimeMillis(), null);
                }
            }
        });
    }

    /**
     * The UI-thread version of dispatchLoadFailed, used when a download fails.
     */
    public final void notifyLoadFailed(final ErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdLoader.this.dispatchLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Does nothing without a listener. errorInfo must not be null, since its code and message are
     * read.
     */
    public final void dispatchLoadFailed(ErrorInfo errorInfo) {
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    public void show(Activity activity, InterstitialAd.InterstitialAdInteractionListener interstitialAdInteractionListener) {
        // The old controller is used when the activity is null, when no ad is loaded, or when the
        // ad is not on the template path.
        if (activity == null || this.adInfo == null || !AdLayoutUtils.isUnknownPlacement(this.adInfo.getTemplateType())) {
            this.uiController.a(activity, this.adInfo, interstitialAdInteractionListener);
            return;
        }
        // The frame must be handed over before the show call that follows.
        this.newUiController.a(this.frameBitmap);
        this.newUiController.a(activity, this.adInfo, interstitialAdInteractionListener);
    }

    /**
     * Only the old controller is torn down; the new one is left as is.
     */
    public void destroyUi() {
        this.uiController.e();
    }

    /**
     * Hands the DSP weights to the load listener by reflection when the listener's class matches.
     */
    public final void invokeDspWeight(BaseAdInfo baseAdInfo) {
        // Ads without DSP weights skip the reflective call and only log.
        if (baseAdInfo.getDspWeight() == null) {
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 217));
            return;
        }
        try {
            // The weights are passed on only when the listener's class description contains one of
            // two decoded markers. The method is looked up by name with a JSONArray parameter. Any
            // failure, including a null listener or a missing class or method, is caught and
            // logged.
            if (this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 209)) ||
                    this.loadListener.getClass().toString().contains(StringDecoder2.decode(new byte[]{}, 160))) {
                Method declaredMethod = Class.forName(StringDecoder.decode(new byte[]{}, 82)).getMethod(
                        StringDecoder.decode(new byte[]{}, 146), JSONArray.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this.loadListener, baseAdInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 33), e);
        }
    }

    /**
     * Receives the results of the resource downloads started for an ad.
     */
    public class AdStateListener implements AdInfo.Listener {
        /**
         * The ad whose image, video and icon URLs are compared with each download result.
         */
        public BaseAdInfo requestedAdInfo;

        public AdStateListener(BaseAdInfo requestedAdInfo) {
            this.requestedAdInfo = requestedAdInfo;
        }

        /**
         * Every removal is logged. URLs that match none of the requested ad's assets are ignored,
         * and the readiness flags are not reset on failure.
         */
        @Override
        public void onRemoved(String url) {
            String message = StringDecoder.decode(new byte[]{}, 216) + url;
            Logger2.logError(StringDecoder.decode(new byte[]{}, 222), message);
            BaseAdInfo requestedAdInfo = this.requestedAdInfo;
            // a failed image, video or icon of the requested ad fails the whole load
            if (requestedAdInfo != null && (TextUtils.equals(url, requestedAdInfo.getAssetImageUrl())
                    || TextUtils.equals(url, requestedAdInfo.getVideoUrl()) || TextUtils.equals(url, requestedAdInfo.getIconUrl()))) {
                notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                assetCache.removeListener(this);
                imageLoadTask = null;
            }
        }

        @Override
        public void onAdded(String url) {
            // The branches are checked in order image, video, icon. A URL that equals both the
            // image and the video URL marks only the image. The image path is written to
            // requestedAdInfo, while the video and icon paths go to the outer adInfo, which
            // downloadResource keeps as the same object.
            Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 45));
            BaseAdInfo requestedAdInfo = this.requestedAdInfo;
            if (requestedAdInfo != null) {
                if (TextUtils.equals(url, requestedAdInfo.getAssetImageUrl())) {
                    imageReady = true;
                    this.requestedAdInfo.setImgLocalPath(assetCache.getFilePath(url));
                } else if (TextUtils.equals(url, this.requestedAdInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(assetCache.getFilePath(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(assetCache.getFilePath(url));
                }
            }
            // Runs after every addition, even for a URL that matched nothing, and succeeds only
            // once all three flags are true.
            checkAllReady();
        }
    }
}
