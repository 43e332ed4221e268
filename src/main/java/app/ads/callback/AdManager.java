/*
 * Declares an ad backend's operations: attach and initialize, load or preload by AdType, check
 * loading state, and show in an activity.
 */
package app.ads.callback;

import android.app.Activity;
import android.app.Application;

public interface AdManager {

    void initialize();

    void attach(Application context);

    void load(AdType adType);

    boolean isLoaded(AdType adType);

    void show(Activity context, int resId, boolean includeVideo);

    void preload(AdType adType);
}
