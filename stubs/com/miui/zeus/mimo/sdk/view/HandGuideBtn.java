// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) template view HandGuideBtn (a plain view).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HandGuideBtn extends FrameLayout {
    public HandGuideBtn(Context context) { super(context); }
    public HandGuideBtn(Context context, AttributeSet attrs) { super(context, attrs); }
}
