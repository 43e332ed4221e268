package com.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media area of a native ad view: a frame that keeps its width to height ratio.
 */
public class MediaLayout extends RatioFrameLayout {
    public MediaLayout(Context context) {
        super(context);
    }

    public MediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
