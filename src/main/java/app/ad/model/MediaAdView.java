/*
 * Deprecated FrameLayout for a media ad. Its convenience constructors all funnel into the
 * four-argument constructor with defaults filled in. Its only state is the close listener and a
 * media container field, and its render, show and close methods have empty bodies.
 */
package app.ad.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

import java.util.List;

@Deprecated
public class MediaAdView extends FrameLayout {
    /**
     * Both constants are mutable statics. NATIVE_MAG_ALL_NO_TYPE is computed once at class
     * initialisation as 0 + 1 = 1, so later assignments to NATIVE_MAG_ALL_TYPE do not change it.
     */
    public static int NATIVE_MAG_ALL_TYPE = 0;
    public static int NATIVE_MAG_ALL_NO_TYPE = NATIVE_MAG_ALL_TYPE + 1;

    private CloseListener closeListener;
    private FrameLayout mediaViewContainer;

    /**
     * Defaults: adType 0 and no ad data.
     */
    public MediaAdView(Context context) { this(context, 0, null); }
    public MediaAdView(Context context, int adType) { this(context, null, adType, null); }
    public MediaAdView(Context context, int adType, NativeAd2 data) { this(context, null, adType, data); }
    /**
     * adType reaches FrameLayout as its third argument, the defStyleAttr. For example, 0 means no
     * default style attribute. The data argument is dropped.
     */
    public MediaAdView(Context context, AttributeSet attrs, int adType, NativeAd2 data) { super(context, attrs, adType); }
    /**
     * Same as the three-argument form with adType 0.
     */
    public MediaAdView(Context context, NativeAd2 data) { this(context, 0, data); }

    public interface CloseListener { void onClose(); }

    /**
     * Returns the field as it is. The value is null until something assigns it.
     */
    public ViewGroup getMediaViewContainer() {
        return mediaViewContainer;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void closeAd() {
    }

    @Deprecated
    public void setClickCloseListener(CloseListener l) {
        closeListener = l;
    }

    @Deprecated
    public void renderView(NativeAdData2 adData, AdInfo adInfo, List<Bitmap> images) {
    }

    public void renderView(NativeAdData2 nativeAdData2, AdInfo adInfo) {
    }

    public void showAd(AdInfo adInfo, NativeAdListener listener) {
    }

    private void setLayout(AdInfo adInfo) {
    }
}
