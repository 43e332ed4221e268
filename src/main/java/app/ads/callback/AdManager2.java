package app.ads.callback;

import android.app.Activity;
import android.app.Application;

/**
 * What the game's ad API hands its ads to.
 */
public interface AdManager2 {
    void initApplication(Application application);

    void initialize();

    void loadAd(AdType type);

    boolean isReady(AdType type);

    void showCached(AdType type);

    void show(Activity activity, int debugCode, boolean duplicate);
}
