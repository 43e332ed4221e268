// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) interstitial page controller (new layout, with a frame picture).
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

public class InterstitialUIControllerNew extends InterstitialUIController {
    public Bitmap frame;

    /** Sets the video's frame picture. */
    public void a(Bitmap frame) {
        this.frame = frame;
    }
}
