// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) reward video ad: its listener interfaces.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int code, String message);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoComplete();

        void onVideoPause();

        void onVideoSkip();

        void onPicAdEnd();

        void onReward();
    }
}
