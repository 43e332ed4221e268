// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) template view MimoTemplatePagerIndicatorView (a plain view).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MimoTemplatePagerIndicatorView extends FrameLayout {
    public MimoTemplatePagerIndicatorView(Context context) { super(context); }
    public MimoTemplatePagerIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }
}
