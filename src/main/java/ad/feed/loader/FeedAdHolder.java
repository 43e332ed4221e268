/*
 * Loads one feed ad, downloads its image and video into a shared resource cache, and reports
 * progress to the caller's FeedLoadListener. load resets the readiness flags and dispatches a
 * request whose AdLoadListener passes the first returned ad to setAdInfo. That method reports
 * request success, then cacheAssets marks each asset ready if it is absent or already cached, and
 * otherwise queues a download through cacheUrl. CacheCallback sets the flags as downloads finish;
 * once both are set, showWhenReady posts onAdResourceCached and unregisters the callback. The
 * rendering methods hand the stored adInfo to FeedAdView, so they expect an ad to have been
 * delivered first.
 */
package ad.feed.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.request.AdLoadListener;
import app.cache2.AdInfo;
import app.cache2.ResourceCache;
import net.zalvilix.RequestDispatcher;
import ads.response.json.AdExtras;
import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import app.model.ErrorInfo;
import strings.codec.text.decode.core.StringDecoder;
import strings.codec.text.decode.core.StringDecoder2;

import java.util.List;

public class FeedAdHolder {
    /**
     * The ad chosen by the last successful request; it stays null until one arrives, and the
     * rendering methods use whatever is stored here.
     */
    public BaseAdInfo adInfo;
    /**
     * Each flag turns true when its asset has a local path or the ad does not need it; load resets
     * both, and both must be true before the ad is reported ready.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;

    /**
     * A single shared cache instance, so a registered listener hears about every URL and must
     * filter by this ad's asset URLs.
     */
    public AdInfo cacheManager = ResourceCache.getInstance();

    public FeedAdView renderer = new FeedAdView();

    public FeedAd.FeedLoadListener loadListener;

    /**
     * Non-null only while a download is pending; it is cleared on readiness or failure, so the
     * next cacheUrl registers a new callback.
     */
    public CacheCallback cacheCallback;

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public void releaseRenderer() {
        if (renderer != null) {
            renderer.destroy();
        }
    }

    /**
     * Calls the listener on the current thread; postLoadFailure wraps this call for use from cache
     * events.
     */
    public final void reportLoadFailure(ErrorInfo errorInfo) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    // Tracks download results for the current ad's image and video resources.
    public class CacheCallback implements AdInfo.Listener {

        @Override
        public void onAdded(String url) {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 163), new Object[0]);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getFilePath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(cacheManager.getFilePath(url));
                }
            }
            showWhenReady();
        }

        @Override
        public void onRemoved(String url) {
            String msg =StringDecoder2.decode(new byte[]{}, 193) + url;
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 13), msg);
            // Only the removal of this ad's image or video fails the load; unregistering
            // afterwards stops later events from reporting readiness or a second failure.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailure(new ErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeListener(this);
                cacheCallback = null;
            }
        }
    }

    /**
     * Registers the callback lazily, once per pending cycle, so when both image and video download
     * they share one listener.
     */
    public final void cacheUrl(String url) {
        if (cacheCallback == null) {
            cacheCallback = new CacheCallback();
            cacheManager.addListener(cacheCallback);
        }
        cacheManager.load(url);
    }

    // Notifies the listener once both the image and the video are available locally.
    public final void showWhenReady() {
        if (imageReady && videoReady) {
            // Both this notification and the failure path go through ThreadUtils.runOnUiThread,
            // not straight to the listener.
            postShow();
            cacheManager.removeListener(cacheCallback);
            cacheCallback = null;
        }
    }

    /**
     * Replaces any earlier listener and clears both flags before the request, so results from a
     * previous ad cannot count toward this one.
     */
    public void load(String eventName, FeedAd.FeedLoadListener loadListener) {
        Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 139), new Object[0]);
        this.loadListener = loadListener;
        imageReady = false;
        videoReady = false;
        AdExtras adExtras = new AdExtras();
        adExtras.version = 1;
        adExtras.eventName = eventName;
        adExtras.target = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                // A null or empty list fails with ERROR_2001; only the first ad is kept and any
                // others are ignored.
                if (adInfos != null && adInfos.size() != 0) {
                    String tag = StringDecoder.decode(new byte[]{}, 56);
                    Logger2.logDebug(tag, StringDecoder.decode(new byte[]{}, 87));
                    setAdInfo(adInfos.get(0));
                } else {
                    reportLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                String log =StringDecoder2.decode(new byte[]{}, 63) + errorInfo.getErrorCode();
                Logger2.logError(StringDecoder2.decode(new byte[]{}, 236), log);
                reportLoadFailure(errorInfo);
            }
        };
        RequestDispatcher.getInstance().handle(adExtras);
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    public final void setAdInfo(BaseAdInfo adInfo) {
        // adInfo is stored before the success callback, so the listener can already render from
        // it.
        this.adInfo = adInfo;
        notifyRequestSuccess();
        cacheAssets(adInfo);
    }

    public final void postShow() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    public final void postLoadFailure(final ErrorInfo errorInfo) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportLoadFailure(errorInfo);
            }
        });
    }

    /**
     * Example: a video ad whose image is cached but whose video is not sets imageReady from the
     * cached path and queues the video, so the final check waits for onAdded with the video URL.
     */
    public final void cacheAssets(BaseAdInfo adInfo) {
        String assetUrl = adInfo.getAssetImageUrl();
        boolean hasImage = !TextUtils.isEmpty(assetUrl);
        if (hasImage) {
            String localPath = cacheManager.getFilePath(assetUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 246), new Object[0]);
                cacheUrl(assetUrl);
            } else {
                Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 116), new Object[0]);
                adInfo.setImgLocalPath(localPath);
                this.imageReady = true;
            }
        } else {
            // An ad with no image URL does not wait for an image.
            this.imageReady = true;
        }

        if (adInfo.isVideoAd()) {
            assetUrl = adInfo.getVideoUrl();
            String localPath = cacheManager.getFilePath(assetUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 92), new Object[0]);
                cacheUrl(assetUrl);
            } else {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 255), new Object[0]);
                adInfo.setVideoLocalPath(localPath);
                this.videoReady = true;
            }
        } else {
            // An ad that is not a video does not wait for a video, so an image-only ad depends
            // only on its image.
            this.videoReady = true;
        }
        // Covers the case where everything is already cached: readiness is posted within the same
        // setAdInfo call, with no cache event.
        showWhenReady();
    }

    /**
     * Returns null only when the renderer is null; otherwise the current adInfo is passed as it
     * is, even before any ad has arrived.
     */
    public View getAdView() {
        if (renderer != null) {
            return renderer.renderAd(adInfo);
        }
        return null;
    }

    public void renderInto(Activity context, ViewGroup container, FeedAd.FeedInteractionListener interactionListener) {
        renderer.bindAd(context, container, adInfo, interactionListener);
    }

    public void setVideoMute(boolean mute) {
        renderer.setVideoMute(mute);
    }
}
