/*
 * Loads one reward video ad and shows it once its media is cached locally. loadAd sends a request
 * through RequestDispatcher, and processAds takes the first returned ad on a background executor.
 * prepareAssets then checks the image, icon, screenshots and video against the shared
 * ResourceCache, sets a ready flag for each one found and starts downloads for the rest. The inner
 * AdStateListener updates those same flags as downloads finish or are removed. tryComplete reports
 * success on the UI thread once all four flags are true, and show must only be called after
 * loading, because it needs adInfo.
 */
package app.reward.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.layout.size.AdLayoutUtils;
import ad.layout.size.ExecutorHolder;
import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import ads.response.json.AdExtras;
import app.ads.request.AdLoadListener;
import app.cache2.AdInfo;
import app.cache2.ResourceCache;
import adsdk.internal.core.impl.module.cache.AdInfoCache;
import app.model.ErrorInfo;
import app.stream.FileUtils;
import common.strings.StringDecoder;
import common.strings.StringDecoder2;
import net.zalvilix.RequestDispatcher;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 激励核心渲染器
 */
public class SimpleRenderer {

    /**
     * Set by prepareAssets; show and release both return early or skip work while it is still
     * null.
     */
    public BaseAdInfo adInfo;
    public AdInfo cacheManager;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public RewardTemplateType templateType;
    /**
     * Non-null exactly while it is registered on cacheManager; loadAsset adds it on first need and
     * tryComplete or a fatal removal clears it.
     */
    public AdStateListener cacheListener;
    public Intent intent;

    /**
     * One flag per asset group; tryComplete needs all four true, and an asset that is absent or
     * not needed is marked true at once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;

    /**
     * Keyed by screenshot URL: screenshotDone means the download finished, whether it succeeded or
     * failed; screenshotLoaded means it succeeded; localScreenshotPaths holds cached file paths,
     * including ones found already cached.
     */
    public final Map<String, Boolean> screenshotDone = new HashMap<>();
    public final Map<String, Boolean> screenshotLoaded = new HashMap<>();
    public final Map<String, String> localScreenshotPaths = new HashMap<>();

    public SimpleRenderer() {
        cacheManager = ResourceCache.getInstance();
    }

    public void loadAd(String adUnitId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        // The flags are reset so that a renderer reused for a second load does not report the
        // previous ad's assets as ready.
        imageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;

        AdExtras adExtras = new AdExtras();
        adExtras.version = 1;
        adExtras.eventName = adUnitId;
        // The dispatcher reports back through this listener; success hands the list to processAds,
        // and failure is forwarded without moving to the UI thread.
        adExtras.target = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                processAds(ads);
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                notifyFailure(errorInfo);
            }
        };
        RequestDispatcher.getInstance().handle(adExtras);
    }

    /**
     * Runs on the scheduled executor, so prepareAssets, and tryComplete when assets are already
     * cached, run off the main thread.
     */
    public final void processAds(final List<BaseAdInfo> ads) {
        ExecutorHolder.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (ads == null || ads.size() == 0) {
                    notifyFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used; any further entries are ignored.
                BaseAdInfo adInfo = ads.get(0);
                if (adInfo == null) {
                    notifyFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                if (loadListener != null) {
                    Logger2.logDebug(StringDecoder.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 65));
                    loadListener.onAdRequestSuccess();
                }

                // templateType must be set before prepareAssets, which reads it for the icon and
                // screenshot decisions.
                templateType = RewardTemplateType.typeOf(adInfo);
                AdInfoCache.put(adInfo.getId(), adInfo);
                applyDspWeight(adInfo);
                prepareAssets(adInfo);
            }
        });
    }

    /**
     * Does nothing when the ad has no DSP weight array. It forwards the array by reflection only
     * when the listener's class description contains a given text, and any failure, such as a
     * missing method, is only logged as a warning.
     */
    public final void applyDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 206));
            return;
        }
        try {
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 137))) return;
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 44));
            Method method = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 189), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.logWarnWithThrowable(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 219), e);
        }
    }

    /**
     * Each asset is either resolved from the cache at once, by storing its local path and setting
     * its flag, or queued with loadAsset, which leaves its flag false until the listener callback
     * arrives.
     */
    public final void prepareAssets(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        String imgUrl = adInfo.getAssetImageUrl();
        // An ad with no image URL counts as having its image ready.
        if (!TextUtils.isEmpty(imgUrl)) {
            String imgPath = cacheManager.getFilePath(imgUrl);
            if (TextUtils.isEmpty(imgPath)) {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 137));
                loadAsset(imgUrl);
            } else {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 100));
                adInfo.setImgLocalPath(imgPath);
                this.imageReady = true;
            }
        } else {
            this.imageReady = true;
        }

        // The icon is skipped only when the template type fails the format check and the template
        // does not ask for an app icon; because && short-circuits, templateType is read only in
        // that case.
        if (AdLayoutUtils.isUnsupportedFormat(this.adInfo.getTemplateType()) && !this.templateType.isNeedDownloadAppIconResource()) {
            this.iconReady = true;
        } else {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = cacheManager.getFilePath(iconUrl);
                if (TextUtils.isEmpty(iconPath)) {
                    Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 152));
                    loadAsset(iconUrl);
                } else {
                    Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 248));
                    adInfo.setIconLocalPath(iconPath);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        }

        // Screenshots are handled only for the two TEMPLATE_6 variants of that format; the maps
        // are cleared first so entries from an earlier ad cannot mark this one done.
        if (AdLayoutUtils.isUnsupportedFormat(this.adInfo.getTemplateType()) &&
                (this.templateType == RewardTemplateType.TEMPLATE_6 || this.templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            screenshotLoaded.clear();
            screenshotDone.clear();
            localScreenshotPaths.clear();
            // Only URLs that are not cached get false entries in the done and loaded maps, so if
            // all of them are cached the maps stay empty and screenshotsDone returns true.
            for (String url : adInfo.getAppScreenshotUrls()) {
                if (TextUtils.isEmpty(url)) continue;
                String localPath = cacheManager.getFilePath(url);
                if (!TextUtils.isEmpty(localPath)) {
                    Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 98));
                    localScreenshotPaths.put(url, localPath);
                } else {
                    screenshotLoaded.put(url, false);
                    screenshotDone.put(url, false);
                    Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 238));
                    loadAsset(url);
                }
            }
            if (screenshotsDone()) {
                adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                this.screenshotsReady = true;
            }
        } else {
            this.screenshotsReady = true;
        }

        // A video ad's URL is looked up without an empty check, unlike the image and icon URLs.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String vidPath = cacheManager.getFilePath(videoUrl);
            if (TextUtils.isEmpty(vidPath)) {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 249));
                loadAsset(videoUrl);
            } else {
                Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 39));
                adInfo.setVideoLocalPath(vidPath);
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }

        // If every asset was already cached, loading completes here in the same call, without
        // waiting for any listener callback.
        tryComplete();
    }

    /**
     * Registers the listener only once per load cycle, however many URLs are queued.
     */
    public final void loadAsset(String url) {
        if (cacheListener == null) {
            cacheListener = new AdStateListener();
            cacheManager.addListener(cacheListener);
        }
        cacheManager.load(url);
    }

    /**
     * Stores the launch activity and the interaction listener under the ad id, then starts the
     * screen that buildIntent chose; every exception is caught and logged.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            if (adInfo == null || activity == null) {
                Logger2.logError(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 149) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 221) + (activity == null));
                return;
            }

            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 122));
            adInfo.setLaunchActivity(activity);
            AdInfoCache.put(adInfo.getId(), adInfo);
            buildIntent(activity);

            // The listener is replaced only when a different instance is passed, so showing the
            // same ad twice keeps one registration.
            if (RewardCache.getInstance().getListener(adInfo.getId()) != interactionListener) {
                RewardCache.getInstance().putListener(adInfo.getId(), interactionListener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 236), e);
        }
    }

    /**
     * Drops the interaction listener that show stored for this ad id.
     */
    public void release() {
        if (adInfo != null) {
            RewardCache.getInstance().removeListener(adInfo.getId());
        }
    }

    /**
     * Called after each asset event. When all four flags are true, it caches a video frame under
     * the ad id, posts success and unregisters the cache listener, so later cache events for this
     * renderer stop.
     */
    public final void tryComplete() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            // 在所有资源就绪后提取帧，此时 adInfo 一定不为 null
            Bitmap bitmap = extractVideoFrame();
            RewardCache.getInstance().putBitmap(adInfo.getId(), bitmap);
            notifySuccessOnUiThread();
            if (cacheListener != null) {
                cacheManager.removeListener(cacheListener);
                cacheListener = null;
            }
        }
    }

    /**
     * Returns null when no valid local video file exists or the retriever throws.
     */
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        if (!FileUtils.isValidFile(videoPath)) return null;
        Bitmap firstFrame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            long duration = 0;
            try {
                // If the duration cannot be parsed, it stays 0 and the frame comes from the start
                // of the video.
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ignore) {}
            // Metadata duration is in milliseconds, but getFrameAtTime takes microseconds; for
            // example, 15000 ms becomes 15,000,000 µs, the sync frame nearest the end.
            firstFrame = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 65));
            retriever.release();
        } catch (Exception ignore) {}
        return firstFrame;
    }

    /**
     * True when nothing is pending, meaning the map is empty or no entry is false.
     */
    public final boolean screenshotsDone() {
        if (screenshotDone.isEmpty()) return true;
        for (Map.Entry<String, Boolean> entry : screenshotDone.entrySet()) {
            Boolean done = entry.getValue();
            if (done != null && !done) return false;
        }
        return true;
    }

    /**
     * True when the map is empty or at least one screenshot succeeded; for example, {a:false,
     * b:true} gives true and {a:false} gives false.
     */
    public final boolean anyScreenshotLoaded() {
        if (screenshotLoaded.isEmpty()) return true;
        for (Map.Entry<String, Boolean> entry : screenshotLoaded.entrySet()) {
            Boolean loaded = entry.getValue();
            if (loaded != null && loaded) return true;
        }
        return false;
    }

    /**
     * Picks between the two activity classes by the same format check used in prepareAssets; the
     * extra carries the ad id under which show has just stored the ad and listener.
     */
    public final void buildIntent(Activity activity) {
        intent = AdLayoutUtils.isUnsupportedFormat(adInfo.getTemplateType())
                ? new Intent(activity, RewardVideoAdActivityNew.class)
                : new Intent(activity, RewardVideoAdActivity.class);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 92), adInfo.getId());
    }

    /**
     * Success is always posted to the UI thread, because tryComplete can run on the executor or
     * inside a cache callback.
     */
    public final void notifySuccessOnUiThread() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifySuccess();
            }
        });
    }

    public final void notifySuccess() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 70));
        if (loadListener != null) loadListener.onAdLoadSuccess();
    }

    /**
     * Builds a log line from the error's code and message, then calls the load listener on the
     * calling thread.
     */
    public final void notifyFailure(ErrorInfo error) {
        String msg = StringDecoder.decode(new byte[]{}, 84) + error.getErrorCode() + StringDecoder2.decode(new byte[]{}, 186) + error.getErrorMsg();
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 189), msg);
        if (loadListener != null) loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
    }

    /**
     * Same as notifyFailure but posted to the UI thread, for failures reported from cache
     * callbacks.
     */
    public final void postError(final ErrorInfo error) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyFailure(error);
            }
        });
    }

    /**
     * Matches each cached or removed URL to the current adInfo's image, icon, video or screenshot
     * set; a URL matching none of them changes no flag.
     */
    public class AdStateListener implements AdInfo.Listener {
        @Override
        public void onAdded(String url) {
            Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 209));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getFilePath(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(cacheManager.getFilePath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getFilePath(url));
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotLoaded.put(url, true);
                    localScreenshotPaths.put(url, cacheManager.getFilePath(url));
                    if (screenshotsDone()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                    }
                }
            }
            tryComplete();
        }

        /**
         * Treats a removal as a failed download. Losing the image, icon or video is fatal. A
         * failed screenshot counts as done but not loaded: with 3 screenshots where 2 load and 1
         * is removed, the group is ready and loading continues; if all 3 are removed, the group is
         * not ready and the final check posts ERROR_3000. In that check, the screenshot clause's
         * && terms group before the ||.
         */
        @Override
        public void onRemoved(String url) {
            String msg = StringDecoder.decode(new byte[]{}, 98) + url;
            Logger2.logError(StringDecoder.decode(new byte[]{}, 245), msg);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDone.containsKey(url)) {
                    screenshotDone.put(url, true);
                    screenshotLoaded.put(url, false);
                    // The ready flag is recomputed only once every screenshot has finished, so an
                    // earlier failure cannot end the group too soon.
                    if (screenshotsDone()) screenshotsReady = anyScreenshotLoaded();
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(localScreenshotPaths);
                        tryComplete();
                    }
                }
            }
            // 必需资源下载失败：回调错误并移除监听
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()) || screenshotDone.containsKey(url) && screenshotsDone() && !screenshotsReady)) {
                postError(new ErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeListener(this);
                cacheListener = null;
            }
        }
    }
}
