/*
 * Loads one splash ad for a slot and shows it in a container. loadAd clears the container on the
 * UI thread, keeps the caller's listener and dispatches a request whose callback sends results to
 * onAdListLoaded or failures to reportFailure. The first ad's image is looked up in the shared
 * cache: if a local file path exists the ad is presented at once; otherwise an AdResult listener
 * waits for the cache to add or remove that URL. presentAd tells the listener the ad loaded and
 * then hands it to the presenter, while destroy tears down the presenter and detaches any listener
 * still waiting.
 */
package app.ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import app.ads.request.AdLoadListener;
import app.cache2.AdInfo;
import app.cache2.ResourceCache;
import app.model.ErrorInfo;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ads.response.json.AdExtras;
import net.zalvilix.RequestDispatcher;

import java.util.List;

public class SplashAdLoader {
    public ViewGroup container;
    public SplashAd.SplashAdListener listener;
    /**
     * Shared cache instance, used both for the local-path lookup and for registering download
     * listeners.
     */
    public AdInfo cache = ResourceCache.getInstance();
    public SplashAdPresenter presenter = new SplashAdPresenter();
    /**
     * Holds the listener only while an image download is outstanding; it is cleared when that
     * listener handles its URL or on destroy.
     */
    public AdResult pendingImageListener;

    public void loadAd(ViewGroup container, String slotId, SplashAd.SplashAdListener onSplashAdListener) {
        Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 4));
        this.container = container;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        };
        // Only the view clearing is posted to the UI thread; loadAd does not wait for it, so the
        // request may be dispatched before the container is empty.
        ThreadUtils.runOnUiThread(r);
        // Stored before dispatch so that callbacks from the request can reach the caller.
        this.listener = onSplashAdListener;
        AdExtras req = new AdExtras();
        req.version = 1;
        req.eventName = slotId;
        req.target = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 253));
                onAdListLoaded(list);
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                Logger2.logError(StringDecoder.decode(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 165) + errorInfo.getErrorCode());
                reportFailure(errorInfo);
            }
        };
        RequestDispatcher.getInstance().handle(req);
    }

    public final void onError(ErrorInfo errorInfo) {
        reportFailure(errorInfo);
    }

    public final void onAdListLoaded(List<BaseAdInfo> adInfos) {
        // A null or empty list becomes an ERROR_2001 failure; otherwise only the first ad is used
        // and the rest are ignored.
        if (adInfos == null || adInfos.size() == 0) {
            reportFailure(new ErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        BaseAdInfo adInfo = adInfos.get(0);
        loadAdImage(adInfo);
    }

    public final void loadAdImage(BaseAdInfo adInfo) {
        String imageUrl = adInfo.getAssetImageUrl();
        String localImagePath = cache.getFilePath(imageUrl);
        // A null or empty path means the image is not cached yet.
        if (!TextUtils.isEmpty(localImagePath)) {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 71));
            adInfo.setImgLocalPath(localImagePath);
            presentAd(adInfo);
            return;
        }
        Logger2.logDebugValues(StringDecoder2.decode(new byte[]{}, 100));
        // Image not cached yet: download it and present the ad once the cache reports back.
        AdResult imageListener = new AdResult(adInfo);
        // Registered before load is called, so any notification from this load finds the listener
        // already attached.
        cache.addListener(imageListener);
        pendingImageListener = imageListener;
        cache.load(imageUrl);
    }

    public final void reportFailure(ErrorInfo errorInfo) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 249) + errorInfo.getErrorCode()
                + StringDecoder2.decode(new byte[]{}, 247) + errorInfo.getErrorMsg();
        Logger2.logError(StringDecoder.decode(new byte[]{}, 99), errorMsg);
        // Without a listener, a failure is only logged.
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    public final void presentAd(BaseAdInfo adInfo) {
        // The caller hears onAdLoaded before the presenter is asked to show the ad.
        if (listener != null) {
            listener.onAdLoaded();
        }
        presenter.show(adInfo, container, listener);
    }

    public void destroy() {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 140));
        if (presenter != null) {
            presenter.destroy();
        }
        // Detaching the waiting listener keeps a later cache callback from presenting an ad after
        // destroy.
        if (pendingImageListener != null) {
            cache.removeListener(pendingImageListener);
            pendingImageListener = null;
        }
    }

    public class AdResult implements AdInfo.Listener {
        public BaseAdInfo adInfo;

        public AdResult(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onAdded(String url) {
            Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 238));
            // The cache reports every URL to each listener, so other URLs are ignored and the
            // listener stays registered until its own URL arrives.
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            String filePath = cache.getFilePath(url);
            adInfo.setImgLocalPath(filePath);
            presentAd(adInfo);
            cache.removeListener(this);
            SplashAdLoader.this.pendingImageListener = null;
        }

        @Override
        public void onRemoved(String url) {
            String errorMsg = StringDecoder2.decode(new byte[]{}, 124) + url;
            Logger2.logError(StringDecoder.decode(new byte[]{}, 108), errorMsg);
            if (adInfo == null || !TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                return;
            }
            // Losing this ad's image from the cache is reported to the caller as ERROR_3000.
            onError(new ErrorInfo(MimoAdError.ERROR_3000));
            cache.removeListener(this);
            SplashAdLoader.this.pendingImageListener = null;
        }
    }
}
