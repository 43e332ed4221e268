/*
 * Callback contract for a native ad host: it supplies the Activity and receives view events tagged
 * with a string key.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;

import sdk.core.ad.request.AdHost;

public interface NativeAdListener extends AdHost {

    Activity getActivity();

    void onAdEvent(View view, String key);
}
