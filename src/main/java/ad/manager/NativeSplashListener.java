/*
 * Extends the native ad callback with a parent ViewGroup, redeclaring the inherited Activity and
 * event methods without changing their signatures.
 */
package ad.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface NativeSplashListener extends NativeAdListener {

    @Override
    Activity getActivity();

    ViewGroup getParent();

    @Override
    void onAdEvent(View view, String key);
}
