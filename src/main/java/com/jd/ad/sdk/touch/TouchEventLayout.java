/*
 * A FrameLayout that reports each touch event it dispatches to an optional TouchPositionListener,
 * and then hands the event to the normal FrameLayout dispatch.
 */
package com.jd.ad.sdk.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ads.sdk.core.touch.TouchPositionListener;

/**
 * 获取touch事件的容器
 */
public class TouchEventLayout extends FrameLayout {

    /**
     * Public, so it can be set directly or through setTouchPositionListener; null means touches
     * are not reported.
     */
    public TouchPositionListener touchListener;

    public TouchEventLayout(Context context) {
        super(context);
    }

    public TouchEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchEventLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The field is read once, so the null check and the call use the same listener even if the
        // field is reassigned in between.
        TouchPositionListener touchListener = this.touchListener;
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
        // The listener's outcome is not used, so it only observes touches; child views still
        // receive and may consume every event.
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchPositionListener(TouchPositionListener touchListener) {
        this.touchListener = touchListener;
    }
}
