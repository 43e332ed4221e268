package adsdk.internal.core.impl.module.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Hands ads, by id, to the ad SDK's own pages (landing page, app info) through its ad map.
 */
public final class AdInfoCache {
    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            synchronized (BaseAdInfo.adInfoMap) {
                BaseAdInfo.adInfoMap.put(id, adInfo);
            }
        }
    }
}
