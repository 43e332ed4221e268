// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) interstitial templates, chosen by the ad's template type.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT("default", false), TEMPLATE_GH("gh", true), TEMPLATE_DEFAULT_GH("default_gh", true),
    TEMPLATE_CD("cd", true), TEMPLATE_CD_HORIZONTAL("cd_h", true), TEMPLATE_DEFAULT_CD("default_cd", true),
    TEMPLATE_DEFAULT_CD_HORIZONTAL("default_cd_h", true);

    private final String type;
    private final boolean needAppIcon;

    InterstitialTemplateType(String type, boolean needAppIcon) {
        this.type = type;
        this.needAppIcon = needAppIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        for (InterstitialTemplateType t : values()) {
            if (adInfo != null && t.type.equals(adInfo.getTemplateType())) {
                return t;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }
}
