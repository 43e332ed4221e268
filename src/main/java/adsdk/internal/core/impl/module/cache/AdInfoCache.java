package adsdk.internal.core.impl.module.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads by id, kept for the pages opened from them (landing page, app info).
 */
public final class AdInfoCache {
    public static final ConcurrentHashMap<Long, BaseAdInfo> ads = new ConcurrentHashMap<>();

    public static void put(long id, BaseAdInfo adInfo) {
        if (adInfo != null) {
            ads.put(id, adInfo);
        }
    }
}
