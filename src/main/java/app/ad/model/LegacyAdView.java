/*
 * Deprecated FrameLayout with the same constructor shape as AdContainerView, but every method body
 * is empty. It keeps no state.
 */
package app.ad.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

@Deprecated
public class LegacyAdView extends FrameLayout {
    @Deprecated
    public LegacyAdView(Context context) { this(context, null); }
    public LegacyAdView(Context context, NativeAd2 data) { super(context); }

    @Deprecated
    public void renderView(NativeAdData2 adData, Bitmap hero) { }

    public void closeAd() { }

    @Deprecated
    public void setClickCloseListener(CloseListener l) { }

    public void showAd(AdInfo adInfo, NativeAdListener listener) { }

    @Deprecated
    public interface CloseListener {
        void onClose();
    }
}
