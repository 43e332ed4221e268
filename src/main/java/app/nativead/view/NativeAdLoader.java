/*
 * Loads one native ad through the shared RequestDispatcher and reports the result to a single load
 * listener. loadAd stores the listener, builds a request whose callback posts results to the UI
 * thread, and hands the request off. onAdsLoaded then takes the first ad, gives it to the renderer
 * and wraps it for the listener, or reports a failure. All callbacks read the one listener field,
 * so a later loadAd call redirects results still pending from an earlier one. registerInteraction
 * and destroy act on the same renderer that received the ad info.
 */
package app.nativead.view;

import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;

import android.view.View;

import app.ads.request.AdLoadListener;
import app.model.ErrorInfo;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.response.json.AdExtras;

import app.util.codec.StringDecoder;
import app.util.codec.StringDecoder2;

import net.zalvilix.RequestDispatcher;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    public NativeAd.NativeAdLoadListener listener;

    public NativeAdController renderer = new NativeAdController();

    /**
     * Only the first element is used. A null or empty list, or a null first element, ends in
     * dispatchFailure with ERROR_2001. On success the method returns early, so the failure
     * dispatch below is skipped.
     */
    public final void onAdsLoaded(List<BaseAdInfo> ads) {
        ErrorInfo error = null;
        if (ads == null || ads.size() == 0) {
            error = new ErrorInfo(MimoAdError.ERROR_2001);
        } else {
            BaseAdInfo info = ads.get(0);
            if (info != null) {
                sendDspWeight(info);
                renderer.setAdInfo(info);
                NativeAdDataWrapper adWrapper = new NativeAdDataWrapper();
                adWrapper.setAdInfo(info);
                if (listener != null) {
                    listener.onAdLoadSuccess(adWrapper);
                }
                return;
            } else {
                error = new ErrorInfo(MimoAdError.ERROR_2001);
            }
        }

        dispatchFailure(error);

    }

    public void loadAd(String eventName, NativeAd.NativeAdLoadListener listener) {
        this.listener = listener;

        AdExtras adExtras = new AdExtras();
        adExtras.version = 1;
        adExtras.eventName = eventName;
        // Both callbacks post their work through ThreadUtils.runOnUiThread, so onAdsLoaded and
        // dispatchFailure run on the UI thread rather than on the thread the dispatcher calls back
        // on.
        adExtras.target = new AdLoadListener() {

            @Override
            public void onAdsLoaded(final List<BaseAdInfo> ads) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NativeAdLoader.this.onAdsLoaded(ads);
                    }
                });
            }

            @Override
            public void onLoadFailed(final ErrorInfo error) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dispatchFailure(error);
                    }
                });
            }
        };
        RequestDispatcher.getInstance().handle(adExtras);

    }

    /**
     * Hands the ad's DSP weight array to the listener by reflection, but only when the weight is
     * non-null and the listener's class name contains the expected text. Any reflection failure is
     * caught and logged at debug level, so onAdsLoaded still goes on to the renderer and the
     * success callback.
     */
    public final void sendDspWeight(BaseAdInfo mAdInfo) {
        if (mAdInfo.getDspWeight() != null) {
            try {
                // Only listeners of the expected class receive the weights
                if (!listener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 218))) {
                    return;
                }
                Class cls = Class.forName(StringDecoder.decode(new byte[]{}, 233));
                Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, 251), JSONArray.class);
                method.setAccessible(true);
                method.invoke(listener, mAdInfo.getDspWeight());
            } catch (Exception e) {
                Logger2.logDebugWithThrowable(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 226), e);
            }

        } else {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 177));
        }
    }

    public void registerInteraction(View view, NativeAd.NativeAdInteractionListener listener) {
        renderer.bindView(view, listener);
    }

    /**
     * Cancels the renderer's pending tasks. The listener field stays set.
     */
    public void destroy() {
        if (renderer != null) {
            renderer.cancelPendingTasks();
        }
    }

    /**
     * error is read directly when a listener is set, so it must not be null then. With no listener
     * the failure is dropped.
     */
    public final void dispatchFailure(ErrorInfo error) {
        if (listener != null) {
            listener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }

    }
}
