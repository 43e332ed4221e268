// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): loads a banner for the container that the config names.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

import java.util.Collections;
import java.util.List;

public class MMAdBanner extends StandInAd {

    public MMAdBanner(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (config.getBannerContainer() == null || destroyed) {
                    listener.onBannerAdLoadError(new MMAdError(MMAdError.LOAD_NO_CONTAINER, "no banner container"));
                    return;
                }
                List<MMBannerAd> ads = Collections.singletonList(new MMBannerAd(context, placementId, config.getBannerContainer()));
                listener.onBannerAdLoaded(ads);
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }
}
