// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): loads a reward video for the activity the config names.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMAdRewardVideo extends StandInAd {

    public MMAdRewardVideo(Context context, String placementId) {
        super(context, placementId);
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (config.getRewardVideoActivity() == null || destroyed) {
                    listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.LOAD_NO_ACTIVITY, "no activity"));
                    return;
                }
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(context, placementId,
                        new MMAdReward(config.rewardName, config.rewardCount)));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
