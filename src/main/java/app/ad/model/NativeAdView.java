/*
 * Deprecated FrameLayout that declares a ViewBinder, a root view and a close listener. The only
 * method that writes any of them is setClickCloseListener. Rendering and closing have empty
 * bodies.
 */
package app.ad.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

@Deprecated
public class NativeAdView extends FrameLayout {
    private ViewBinder viewBinder;
    private View rootView;
    private CloseListener closeListener;

    public NativeAdView(Context context) {
        // Passes null attributes, so no XML attributes or style apply.
        super(context, null);
    }

    public interface CloseListener {
        void onClose();
    }

    public ViewBinder getViewBinder() {
        return viewBinder;
    }

    /**
     * Uses rootView directly, which this class never assigns.
     */
    public void setRootViewBg(int color) {
        rootView.setBackgroundColor(color);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Deprecated
    public void setClickCloseListener(CloseListener l) {
        closeListener = l;
    }

    /**
     * The data and the size arguments are ignored.
     */
    public void renderView(NativeAd2 data, int w, int h) { }

    public void closeAd() { }
}
