// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a splash ad, shown in its container as soon as it loads.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMAdSplash extends StandInAd {
    public static final int DEFAULT_TIMEOUT = 5000;

    public MMAdSplash(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                final ViewGroup container = config.getSplashContainer();
                if (container == null || destroyed) {
                    listener.onError(new MMAdError(MMAdError.LOAD_NO_CONTAINER, "no splash container"));
                    return;
                }
                final Runnable dismiss = new Runnable() {
                    @Override
                    public void run() {
                        if (adView != null) {
                            removeView();
                            listener.onAdDismissed();
                        }
                    }
                };
                container.addView(buildView(container.getContext(), "splash", Color.rgb(30, 120, 200), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        MAIN.removeCallbacks(dismiss);
                        removeView();
                        listener.onAdSkip();
                    }
                }), new ViewGroup.LayoutParams(-1, -1));
                listener.onAdShow();
                MAIN.postDelayed(dismiss, config.splashAdTimeOut > 0 ? config.splashAdTimeOut : DEFAULT_TIMEOUT);
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdSkip();
    }
}
