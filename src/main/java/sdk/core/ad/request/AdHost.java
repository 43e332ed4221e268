package sdk.core.ad.request;

import android.app.Activity;
import android.view.View;

/**
 * Where an ad is placed: the activity, and the host that takes the ad's view.
 */
public interface AdHost {
    Activity getActivity();

    void onAdEvent(View view, String key);
}
