/*
 * Deprecated FrameLayout whose constructors pass only the context to the superclass and whose
 * render, show and close methods do nothing. The only state it keeps is the close listener set
 * through setClickCloseListener.
 */
package app.ad.model;

import android.content.Context;
import android.widget.FrameLayout;

import ad.manager.AdInfo;
import ad.manager.NativeAdListener;

@Deprecated
public class AdContainerView extends FrameLayout {
    @Deprecated
    public AdContainerView(Context context) { this(context, null); }
    /**
     * The data argument is ignored.
     */
    public AdContainerView(Context context, NativeAd2 data) { super(context); }

    @Deprecated
    public void renderView(NativeAd2 data, boolean circle, boolean corner) { }

    public void closeAd() { }

    @Deprecated
    public void setClickCloseListener(CloseListener l) { closeListener = l; }
    private CloseListener closeListener;

    public interface CloseListener { void onClose(); }

    public void showAd(AdInfo adInfo, NativeAdListener listener) { }
}
