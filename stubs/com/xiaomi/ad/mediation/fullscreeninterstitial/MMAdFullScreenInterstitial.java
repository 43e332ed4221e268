// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): loads a full-screen interstitial for the activity the config names.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMAdFullScreenInterstitial extends StandInAd {

    public MMAdFullScreenInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (config.getInsertActivity() == null || destroyed) {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.LOAD_NO_ACTIVITY, "no activity"));
                    return;
                }
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(context, placementId));
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
