package com.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media area of a native ad view: a frame that keeps its width to height ratio.
 */
public class MediaFrameLayout extends RatioFrameLayout {
    public MediaFrameLayout(Context context) {
        super(context);
    }

    public MediaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
