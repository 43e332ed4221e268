// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) texture video view (a plain view).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureVideoView extends FrameLayout {
    public TextureVideoView(Context context) { super(context); }
    public TextureVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
