// Stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): a loaded reward video; its "video" plays VIDEO_MILLIS, then rewards.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.StandInAd;

public class MMRewardVideoAd extends StandInAd {
    public static final long VIDEO_MILLIS = 15000;

    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private boolean complete;

    MMRewardVideoAd(Context context, String placementId, MMAdReward reward) {
        super(context, placementId);
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final MMRewardVideoAd self = this;
        if (destroyed) {
            listener.onAdError(self, new MMAdError(MMAdError.AD_DESTROYED, "reward video destroyed"));
            return;
        }
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                complete = true;
                listener.onAdVideoComplete(self);
                listener.onAdReward(self, reward);
            }
        };
        boolean shown = showFullScreen(activity, buildView(activity, "reward video", Color.rgb(150, 40, 180), new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(self);
            }
        }, new Runnable() {
            @Override
            public void run() {
                MAIN.removeCallbacks(end);
                if (!complete) {
                    listener.onAdVideoSkipped(self);
                }
                removeView();
                listener.onAdClosed(self);
            }
        }));
        if (!shown) {
            listener.onAdError(self, new MMAdError(MMAdError.LOAD_NO_ACTIVITY, "no activity to show in"));
            return;
        }
        listener.onAdShown(self);
        MAIN.postDelayed(end, VIDEO_MILLIS);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
