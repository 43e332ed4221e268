// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) template view MimoTemplateAppInfoView (a plain view).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MimoTemplateAppInfoView extends FrameLayout {
    public MimoTemplateAppInfoView(Context context) { super(context); }
    public MimoTemplateAppInfoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
