// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): the older interstitial ad, of which the code only destroys.
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMInterstitialAd extends StandInAd {
    public MMInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }
}
