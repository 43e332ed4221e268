package com.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media area of a native ad view: a frame that keeps its width to height ratio.
 */
public class MediaContainer extends RatioFrameLayout {
    public MediaContainer(Context context) {
        super(context);
    }

    public MediaContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
