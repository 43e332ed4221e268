/*
 * Exposes a BaseAdInfo through the NativeAdData interface by forwarding each getter to the wrapped
 * ad, and returns null or 0 while no ad has been set. The app-related fields (developer, name,
 * permission, privacy and version) also return null whenever the ad's isUseAppElements is false.
 * Some getters map to differently named fields: getAdType reads the target type, getButtonText the
 * button name and getDesc the summary.
 */
package app.nativead.view;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdDataWrapper implements NativeAdData {
    /**
     * Set through setAdInfo; null until then, which makes every getter return its empty value.
     */
    public BaseAdInfo adInfo;

    public void setAdInfo(BaseAdInfo i) {
        adInfo = i;
    }

    @Override
    public String getAdMark() {
        if (adInfo != null)
            return adInfo.getAdMark();
        return null;
    }

    @Override
    public int getAdStyle() {
        if (adInfo != null)
            return adInfo.getAdStyle();
        return 0;
    }

    @Override
    public int getAdType() {
        // The ad type reported here is the ad's target type, not getAdStyle's value.
        if (adInfo != null)
            return adInfo.getTargetType();
        return 0;
    }

    @Override
    public String getAppDeveloper() {
        // App details are shown only for ads that use app elements. For other ads this returns
        // null even when the developer field is filled.
        if (adInfo != null && !adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null)
            return adInfo.getAppDeveloper();
        return null;
    }

    @Override
    public String getAppName() {
        if (adInfo != null && !adInfo.isUseAppElements()) {
            return null;
        }
        if (adInfo != null)
            return adInfo.getAppName();
        return null;
    }

    @Override
    public String getAppPermission() {
        if (adInfo != null && !adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null)
            return adInfo.getAppPermission();
        return null;
    }

    @Override
    public String getAppPrivacy() {
        if (adInfo != null && !adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null)
            return adInfo.getAppPrivacy();
        return null;
    }

    @Override
    public String getAppVersion() {
        if (adInfo != null && !adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null)
            return adInfo.getAppVersion();
        return null;
    }

    @Override
    public String getButtonText() {
        // The button text comes from the ad's button name field.
        if (adInfo != null)
            return adInfo.getButtonName();
        return null;
    }

    @Override
    public String getDesc() {
        // The description comes from the ad's summary field.
        if (adInfo != null)
            return adInfo.getSummary();
        return null;
    }

    @Override
    public String getIconUrl() {
        if (adInfo != null)
            return adInfo.getIconUrl();
        return null;
    }

    @Override
    public List<String> getImageList() {
        if (adInfo != null)
            return adInfo.getImageList();
        return null;
    }

    @Override
    public String getTitle() {
        if (adInfo != null)
            return adInfo.getTitle();
        return null;
    }

    @Override
    public String getVideoUrl() {
        if (adInfo != null)
            return adInfo.getVideoUrl();
        return null;
    }
}
