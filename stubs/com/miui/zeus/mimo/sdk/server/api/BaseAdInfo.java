// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) ad data, filled by Gson from one ad of the ad server's JSON.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.google.gson.JsonArray;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    /** Ads handed to the SDK's own pages (landing page, reward activity), by id. */
    public static HashMap<Long, BaseAdInfo> adInfoMap = new HashMap<>();

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long id;
    public String upId;
    public String tagId;
    public String title;
    public String summary;
    public String brand;
    public String adMark;
    public String buttonName;
    public String iconUrl;
    public List<String> imgUrls;
    public String videoUrl;
    public String templateType;
    public String h5Template;
    public String packageName;
    public String deeplink;
    public String landingPageUrl;
    public String actionUrl;
    public String jumpTargetType;
    public String floatCardData;
    public String validationInfo;
    public String adPassBack;
    public int adStyle;
    public int targetType;
    public boolean useAppElements;
    public boolean popupActivate;
    public boolean aa;
    public String appName;
    public String appDeveloper;
    public String appVersion;
    public String appPrivacy;
    public String appPermission;
    public List<String> appScreenshotUrls;
    public Integer skipMode;
    public long skipTime;
    public boolean rewardAutoSkip;
    public JsonArray dspWeight;
    public Parameters parameters;
    public List<String> viewMonitorUrls;
    public List<String> clickMonitorUrls;
    public List<String> playMonitorUrls;
    public List<String> stopMonitorUrls;
    public List<String> finishMonitorUrls;

    public long refreshInterval;
    public int circulationMaxTime;
    public String imgLocalPath;
    public String videoLocalPath;
    public String iconLocalPath;
    public Map<String, String> appScreenshotsLocalPath;
    public long downloadStartTime;
    public String downloadStartActivityClassName;
    public transient WeakReference<Activity> launchActivity;
    public transient ClickEventType clickEventType;

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getAdMark() { return adMark; }
    public SpannableString getAdMarkSpannable() { return new SpannableString(adMark == null ? "" : adMark); }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return buttonName; }
    public String getIconUrl() { return iconUrl; }
    public List<String> getImageList() { return imgUrls == null ? new ArrayList<String>() : imgUrls; }
    public String getAssetImageUrl() { return imgUrls == null || imgUrls.isEmpty() ? null : imgUrls.get(0); }
    public String getFirstAssetUrl() { return isVideoAd() ? videoUrl : getAssetImageUrl(); }
    public String getVideoUrl() { return videoUrl; }
    public boolean isVideoAd() { return !TextUtils.isEmpty(videoUrl); }
    public String getTemplateType() { return templateType; }
    public String getH5Template() { return h5Template; }
    public String getPackageName() { return packageName; }
    public String getDeeplink() { return deeplink; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getActionUrl() { return actionUrl; }
    public String getJumpTargetType() { return jumpTargetType; }
    public String getFloatCardData() { return floatCardData; }
    public String getValidationInfo() { return validationInfo; }
    public String getAdPassBack() { return adPassBack; }
    public int getAdStyle() { return adStyle; }
    public int getTargetType() { return targetType; }
    public boolean isAppDownloadAd() { return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(actionUrl); }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean isAA() { return aa; }
    public String getAppName() { return appName; }
    public String getTemplateAppName() { return TextUtils.isEmpty(appName) ? brand : appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getAppPermission() { return appPermission; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls == null ? new ArrayList<String>() : appScreenshotUrls; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { appScreenshotsLocalPath = paths; }
    public Parameters getParameters() { return parameters; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }

    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long refreshInterval) { this.refreshInterval = refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int circulationMaxTime) { this.circulationMaxTime = circulationMaxTime; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String path) { imgLocalPath = path; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String path) { videoLocalPath = path; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String path) { iconLocalPath = path; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long time) { downloadStartTime = time; }
    public String getDownloadStartActivityClassName() { return downloadStartActivityClassName; }

    public void setLaunchActivity(Activity activity) {
        launchActivity = activity == null ? null : new WeakReference<>(activity);
        downloadStartActivityClassName = activity == null ? null : activity.getClass().getName();
    }

    public void setClickEventType(ClickEventType type) { clickEventType = type; }

    /** Skip allowed once the play position passes the skip time (seconds; the given default when the ad sets none). */
    public boolean isShowSkipButton(long position, long duration, long defaultSkipSec, boolean force) {
        long skipMs = (skipTime > 0 ? skipTime : defaultSkipSec) * 1000L;
        return force || position >= Math.min(skipMs, duration > 0 ? duration : skipMs);
    }

    public boolean isShowSkipButton(long position, long duration, long defaultSkipSec, long maxSkipSec, boolean force) {
        return isShowSkipButton(position, duration, Math.min(defaultSkipSec, maxSkipSec), force);
    }

    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null || info.skipMode == null ? defaultMode : info.skipMode;
    }

    public boolean rewardAutoSkip() { return rewardAutoSkip; }

    public BaseAdInfo cloneByJson() {
        Gson gson = GsonHolder.b();
        BaseAdInfo copy = gson.fromJson(gson.toJson(this), getClass());
        copy.launchActivity = launchActivity;
        copy.clickEventType = clickEventType;
        return copy;
    }
}
