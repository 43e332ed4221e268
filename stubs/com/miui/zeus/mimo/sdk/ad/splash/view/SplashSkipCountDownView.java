// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) count-down label SplashSkipCountDownView (a plain text view).
package com.miui.zeus.mimo.sdk.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SplashSkipCountDownView extends TextView {
    public SplashSkipCountDownView(Context context) {
        super(context);
    }

    public SplashSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(String text) {
        setText(text);
    }
}
