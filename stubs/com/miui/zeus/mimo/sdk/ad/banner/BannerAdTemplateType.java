// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) banner templates, chosen by the ad's template type.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1("1", Color.DKGRAY, false), TEMPLATE_2("2", Color.WHITE, true);

    private final String type;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(String type, int color, boolean shadow) {
        this.type = type;
        this.fiveElementsTextColor = color;
        this.fiveElementsHasShadowLayer = shadow;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        for (BannerAdTemplateType t : values()) {
            if (adInfo != null && t.type.equals(adInfo.getTemplateType())) {
                return t;
            }
        }
        return TEMPLATE_1;
    }

    /** The template's layout among the app's resources, the one with the app facts line when asked. */
    public int getLayoutId(boolean withAppElements) {
        android.app.Application app = android.app.ActivityThread.currentApplication();
        String name = "mimo_banner_template" + (withAppElements ? "_app" : "");
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
