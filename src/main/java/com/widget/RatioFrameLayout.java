package com.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media area of a native ad view: a frame that keeps its width to height ratio.
 */
public class RatioFrameLayout extends com.media.RatioFrameLayout {
    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
