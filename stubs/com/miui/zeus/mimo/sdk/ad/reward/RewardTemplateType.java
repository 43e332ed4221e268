// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) reward video templates, chosen by the ad's template type.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_DEFAULT("default", false), TEMPLATE_6("6", true), TEMPLATE_6_HORIZONTAL("6_h", true);

    private final String type;
    private final boolean needAppIcon;

    RewardTemplateType(String type, boolean needAppIcon) {
        this.type = type;
        this.needAppIcon = needAppIcon;
    }

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        for (RewardTemplateType t : values()) {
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
