package app.ads.sdk.core.touch;

import android.view.MotionEvent;

/**
 * Told of each touch that reaches a touch-recording ad container, before its children see it.
 */
public interface TouchPositionListener {
    void onTouch(MotionEvent event);
}
