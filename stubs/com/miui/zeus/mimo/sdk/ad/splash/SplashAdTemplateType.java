// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) splash templates; each names its layout among the app's resources.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;

public enum SplashAdTemplateType {
    TEMPLATE_PORTRAIT("mimo_splash_portrait"), TEMPLATE_LANDSCAPE("mimo_splash_landscape");

    private final String layoutName;
    private int layoutId;

    SplashAdTemplateType(String layoutName) {
        this.layoutName = layoutName;
    }

    public static SplashAdTemplateType typeOf(Activity activity) {
        SplashAdTemplateType type = activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? TEMPLATE_LANDSCAPE : TEMPLATE_PORTRAIT;
        if (activity != null) {
            type.layoutId = activity.getResources().getIdentifier(type.layoutName, "layout", activity.getPackageName());
        }
        return type;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
