package com.tmhcrs;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The media area of a native ad view: a frame that keeps its width to height ratio.
 */
public class pezipd extends com.media.RatioFrameLayout {
    public pezipd(Context context) {
        super(context);
    }

    public pezipd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
