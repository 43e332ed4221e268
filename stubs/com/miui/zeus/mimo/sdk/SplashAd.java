// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) splash ad: its listener interface.
package com.miui.zeus.mimo.sdk;

public class SplashAd {
    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int code, String message);

        void onAdLoaded();

        void onAdRenderFailed();
    }
}
