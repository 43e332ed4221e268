// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) template view MimoTemplateMarkView (a plain view).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MimoTemplateMarkView extends FrameLayout {
    public MimoTemplateMarkView(Context context) { super(context); }
    public MimoTemplateMarkView(Context context, AttributeSet attrs) { super(context, attrs); }
}
