// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) click outcome kinds (by click area and ad).
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, CLICK_DISABLE;

    /** The count-down area takes no click; on a download ad the button starts the download, other areas do not. */
    public static <T extends BaseAdInfo> ClickEventType typeOf(ClickAreaType area, T adInfo) {
        if (area == ClickAreaType.TYPE_COUNTDOWN) {
            return CLICK_DISABLE;
        }
        if (adInfo != null && adInfo.isAppDownloadAd()) {
            return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
        }
        return DEFAULT;
    }
}
