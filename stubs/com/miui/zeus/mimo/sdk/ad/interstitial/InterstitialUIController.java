// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) interstitial page controller: a plain one that tells the listener the ad shows.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public Activity activity;
    public BaseAdInfo adInfo;
    public InterstitialAd.InterstitialAdInteractionListener listener;

    /** Shows the ad over the activity. */
    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;
        if (listener != null) {
            if (activity == null || adInfo == null) {
                listener.onRenderFail(-1, "no activity or ad");
            } else {
                listener.onAdShow();
            }
        }
    }

    /** Closes the ad. */
    public void e() {
        if (listener != null && adInfo != null) {
            listener.onAdClosed();
        }
        listener = null;
        adInfo = null;
    }
}
