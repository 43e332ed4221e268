/*
 * Holds mediation interstitial ads in a sparse array keyed by AdInfo id, and takes one out of the
 * array and destroys it on request.
 */
package ad.interstitial;

import android.util.SparseArray;

import ad.manager.AdInfo;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

public class InterstitialAdManager2 {

    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    /**
     * Returns true for any scene list, including an empty one.
     */
    public boolean isEnabled(String... scenes) {
        return true;
    }

    public void destroyAd(AdInfo info) {
        try {
            int index = info.getId();
            MMInterstitialAd ad = ads.get(index);
            ads.remove(index);
            ad.onDestroy();
        } catch (Exception e) {
        }
    }
}
