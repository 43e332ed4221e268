package ad.interstitial;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

/**
 * Feed ads: the mediation SDK renders them as template ads, so they go to a template controller of their own.
 */
public class FeedAdController {
    public final TemplateAdController templates = new TemplateAdController();

    public boolean init() {
        return templates.isAllowed();
    }

    public void loadAd(AdInfo ad, NativeAdListener listener) {
        templates.showMessageOnUi(ad);
    }

    public void showAd(AdInfo ad) {
        templates.showMessageOnUi(ad);
    }

    public void processAd(AdInfo ad) {
        templates.onSlotReady(ad, null);
    }

    public void handleAd(AdInfo ad) {
        templates.onSlotDismissed(ad);
    }

    public void removeAd(AdInfo ad) {
        templates.removeAdState(ad);
    }
}
