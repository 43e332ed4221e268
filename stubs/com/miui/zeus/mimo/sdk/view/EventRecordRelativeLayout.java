// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) ad root layout that records where it was touched.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ads.analytics.tracking.TrackParams;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final TrackParams eventInfo = new TrackParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            eventInfo.offset = (int) ev.getX();
            eventInfo.position = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            eventInfo.height = (int) ev.getX();
            eventInfo.count = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Size of the ad view and where it was last touched. */
    public TrackParams getViewEventInfo() {
        eventInfo.duration = getWidth();
        eventInfo.width = getHeight();
        return eventInfo;
    }
}
