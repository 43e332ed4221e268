/*
 * Loads one template ad by sending a request through the shared RequestDispatcher and reports the
 * outcome to the caller's load listener. loadAd stores the listener and attaches a callback that
 * takes the first ad from the response, hands its DSP weights to the listener by reflection,
 * stores the ad and calls onAdLoaded. An empty result or a dispatcher error goes instead to
 * handleLoadFailed, which calls onAdLoadFailed. render draws the stored ad, so it has an ad to
 * show only after a load succeeds.
 */
package ad.mimo.template;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.request.AdLoadListener;
import net.zalvilix.RequestDispatcher;
import ads.response.json.AdExtras;
import ad.layout.size.Logger2;
import app.model.ErrorInfo;
import text.codec.core.base.impl.StringDecoder;
import text.codec.core.base.impl.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class MimoTemplateAd {
    /**
     * Set only by onLoaded, so it stays null until a load succeeds.
     */
    public BaseAdInfo adInfo;
    /**
     * Replaced on each loadAd call, and callbacks read the field when they fire, so results always
     * reach the most recent listener.
     */
    public TemplateAd.TemplateAdLoadListener loadListener;
    public TemplateAdView renderer = new TemplateAdView();

    /**
     * These static bridges let the anonymous callback reach the instance methods, and each
     * forwards unchanged.
     */
    public static void callFailure(MimoTemplateAd instance, ErrorInfo error) {
        instance.handleLoadFailed(error);
    }

    public static void notifyLoaded(MimoTemplateAd instance, BaseAdInfo info) {
        instance.onLoaded(info);
    }

    public static void applyWeight(MimoTemplateAd instance, BaseAdInfo info) {
        instance.applyDspWeight(info);
    }

    public final void onLoaded(BaseAdInfo info) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 132));

        // The ad is stored before onAdLoaded fires, so a listener can call render from inside that
        // callback.
        this.adInfo = info;
        if (this.loadListener != null) {
            this.loadListener.onAdLoaded();
        }
    }

    public void loadAd(String api, TemplateAd.TemplateAdLoadListener listener) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 212));
        this.loadListener = listener;

        AdExtras extras = new AdExtras();
        // eventName carries the caller's api string, and results come back only through target.
        extras.version = 1;
        extras.eventName = api;
        extras.target = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adsList) {
                // An empty list and a null first entry both give ERROR_2001, so the listener sees
                // one code for having no ad.
                if (adsList == null || adsList.size() == 0) {
                    callFailure(MimoTemplateAd.this, new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo first = adsList.get(0);
                if (first == null) {
                    callFailure(MimoTemplateAd.this, new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 56));

                // Weights go to the listener before notifyLoaded, so they are in place by the time
                // onAdLoaded fires.
                applyWeight(MimoTemplateAd.this, first);
                notifyLoaded(MimoTemplateAd.this, first);
            }

            @Override
            public void onLoadFailed(ErrorInfo error) {
                String detail = StringDecoder2.decode(new byte[]{}, 154) +
                        error.getErrorCode();
                Logger2.logError(StringDecoder.decode(new byte[]{}, 95), detail);
                // The dispatcher's error is passed on unchanged after its code is logged.
                callFailure(MimoTemplateAd.this, error);
            }
        };

        RequestDispatcher.getInstance().handle(extras);
    }

    public final void applyDspWeight(BaseAdInfo info) {
        JSONArray weight = info.getDspWeight();

        // An ad without weights skips the reflective step and still counts as loaded.
        if (weight == null) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 109));
            return;
        }

        // Hands the DSP weights to the load listener through reflection when its class matches.
        try {
            String listenerClass = loadListener.getClass().toString();

            // Listeners whose class name lacks the expected text get no weights.
            if (!listenerClass.contains(StringDecoder2.decode(new byte[]{}, 133))) {
                return;
            }

            // The setter is looked up on the named class but invoked on the listener, so invoke
            // throws if the listener is not an instance of that class.
            Class dspClass = Class.forName(StringDecoder2.decode(new byte[]{}, 249));
            Method setter = dspClass.getMethod(
                    StringDecoder.decode(new byte[]{}, 85),
                    JSONArray.class);

            setter.setAccessible(true);
            setter.invoke(loadListener, weight);

        } catch (Exception e) {
            // Any exception here is only logged, so a weight failure never turns a successful load
            // into a failure.
            Logger2.logDebugWithThrowable(
                    StringDecoder.decode(new byte[]{}, 216),
                    StringDecoder2.decode(new byte[]{}, 195),
                    e);
        }
    }

    public void render(ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 200), StringDecoder2.decode(new byte[]{}, 172));
        renderer.render(adInfo, container, listener);
    }

    public void destroy() {
        Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 99));
        // Only the view is released, while adInfo and loadListener keep their values.
        if (renderer != null) {
            renderer.destroy();
        }
    }

    public final void handleLoadFailed(ErrorInfo error) {
        String body = StringDecoder2.decode(new byte[]{}, 43) +
                error.getErrorCode() +
                StringDecoder.decode(new byte[]{}, 178) +
                error.getErrorMsg();

        Logger2.logError(StringDecoder2.decode(new byte[]{}, 28), body);

        if (this.loadListener != null) {
            // The code and message are passed as separate values rather than as the ErrorInfo.
            this.loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }
}
