// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) template view MimoTemplateScoreView (a plain view).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MimoTemplateScoreView extends FrameLayout {
    public MimoTemplateScoreView(Context context) { super(context); }
    public MimoTemplateScoreView(Context context, AttributeSet attrs) { super(context, attrs); }
}
