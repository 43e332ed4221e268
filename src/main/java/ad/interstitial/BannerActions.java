/*
 * Forwards banner load, request and stop calls to the shared SplashAd2 instance and hands release
 * and finish straight to the AdInfo; removeBanner also logs the ad key through the AdSdkRegistry
 * singleton and does nothing for a null AdInfo.
 */
package ad.interstitial;

import ad.manager.AdInfo;
import app.core.ads.manager.AdSdkRegistry;
import ad.manager.NativeAdListener;

public class BannerActions {
public void loadAd(AdInfo adInfo,  NativeAdListener listener) {
        SplashAd2.getInstance().requestAdWithHost(adInfo, listener);
    }

public void requestAd(AdInfo adInfo) {
        SplashAd2.getInstance().requestAd(adInfo);
    }

public boolean checkPermissions(String...adKeys) {
        return true;
    }

public void release(AdInfo adInfo) {
        adInfo.release();
    }

public void stopAd(AdInfo adInfo) {
        SplashAd2.getInstance().onCallbackBound(adInfo);
    }

public void removeBanner(AdInfo adInfo) {
        if (adInfo != null) {
            adInfo.finish();
            AdSdkRegistry.sharedInstance().printDebug(adInfo.getAdKey());
        }
    }
}
