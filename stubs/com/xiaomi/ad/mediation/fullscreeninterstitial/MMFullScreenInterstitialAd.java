// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a loaded full-screen interstitial, shown over the activity.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMFullScreenInterstitialAd extends StandInAd {
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(final Activity activity) {
        final MMFullScreenInterstitialAd self = this;
        if (destroyed) {
            listener.onAdRenderFail(self, MMAdError.AD_DESTROYED, "interstitial destroyed");
            return;
        }
        boolean shown = showFullScreen(activity, buildView(activity, "interstitial", Color.rgb(200, 120, 30), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(self);
            }
        }, new Runnable() {
            @Override
            public void run() {
                removeView();
                listener.onAdClosed(self);
            }
        }));
        if (!shown) {
            listener.onAdRenderFail(self, MMAdError.LOAD_NO_ACTIVITY, "no activity to show in");
            return;
        }
        listener.onAdShown(self);
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}
