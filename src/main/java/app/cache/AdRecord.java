/*
 * Holds one ad's details and its download start time, copied from a BaseAdInfo and its Parameters
 * by fromBaseAdInfo. The popup timing and scene values arrive as raw strings. The ...Millis
 * getters and getPopSceneCode turn them into milliseconds or a scene code. When a string is empty,
 * unparsable or out of range, those getters return a fixed default instead. Parse failures are
 * logged and never thrown, so callers always get a usable number.
 */
package app.cache;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.layout.size.Logger2;
import ad.layout.size.TimeUtils;
import lib.text.codec.strings.decoder.ByteStringDecoder;
import lib.text.codec.strings.decoder.StringDecoder;

public class AdRecord {
    public long adId;
    public String packageName;
    /**
     * Stores whatever value the caller passed to fromBaseAdInfo; nothing here reads it from the ad
     * info.
     */
    public long downloadStartTime;
    public String brand;
    public String deeplink;
    public String iconUrl;
    public String validationInfo;
    public String upId;
    public String downloadStartActivityClassName;
    public String popStyle;
    /**
     * These four strings and popScene are stored exactly as received; read them through the
     * parsing getters below to get defaults applied.
     */
    public String popExposedTime;
    public String popExposedIntervalTime;
    public String installCacheTime;
    public String popScene;

    public void setUpId(String upId) {
        this.upId = upId;
    }

    /**
     * Returns null when adInfo or its Parameters is null, so callers must check before use. The
     * timing and scene strings come from Parameters; every other field comes from adInfo itself.
     */
    public static AdRecord fromBaseAdInfo(final BaseAdInfo adInfo, final long downloadStartTime) {
        if (adInfo ==null) return null;
        final BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) return null;
        final AdRecord adRecord = new AdRecord();
        adRecord.setAdId(adInfo.getId());
        adRecord.setPackageName(adInfo.getPackageName());
        adRecord.setDownloadStartTime(downloadStartTime);
        adRecord.setBrand(adInfo.getBrand());
        adRecord.setIconUrl(adInfo.getIconUrl());
        adRecord.setDeeplink(adInfo.getDeeplink());
        adRecord.setValidationInfo(adInfo.getValidationInfo());
        adRecord.setUpId(adInfo.getUpId());
        adRecord.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
        adRecord.setPopStyle(parameters.popStyle);
        adRecord.setPopExposedTime(parameters.popExposedTime);
        adRecord.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        adRecord.setInstallCacheTime(parameters.installCacheTime);
        adRecord.setPopScene(parameters.popScene);
        return adRecord;
    }

    /**
     * Accepts only 0 or 1, and anything else becomes 0. For example, "1" gives 1, while "2", "-3",
     * "abc" and an empty string all give 0.
     */
    public int getPopSceneCode (){
        if (TextUtils.isEmpty(popScene)) return 0;
        // The value -1 marks a failed parse, and the range check below then maps it to 0.
        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        }catch (Exception e){
            Logger2.logError( StringDecoder.decode(new byte[]{}, 252),e.getMessage());
        }
        if (scene<0||scene>1) return 0;
        return scene;
    }

    /**
     * Treats installCacheTime as a count of TimeUtils.secondMillis units, so "30" gives 30 *
     * secondMillis. An empty string, unparsable text, zero or a negative value falls back to
     * TimeUtils.dayMillis.
     */
    public long getInstallCacheTimeMillis (){
        if (TextUtils.isEmpty(installCacheTime)) return TimeUtils.dayMillis;
        long installCacheTimeMillis = -1;
        try{
            final long time = Long.parseLong(installCacheTime);
            installCacheTimeMillis = time * TimeUtils.secondMillis;
        }catch (Exception e){
            Logger2.logError(ByteStringDecoder.decode(new byte[]{}, 171),e.getMessage());
        }
        // This one check covers both the -1 left by a parse failure and input that parsed to zero
        // or less.
        if (installCacheTimeMillis <= 0) return TimeUtils.dayMillis;
        return installCacheTimeMillis;
    }

    /**
     * Parsed the same way as the install cache time, but the fallback is 5 * secondMillis. For
     * example, "0" and "x" both give that fallback, while "8" gives 8 * secondMillis.
     */
    public long getPopExposedTimeMillis(){
        if (TextUtils.isEmpty(popExposedTime)) return 5 * TimeUtils.secondMillis;
        long popExposedTimeMillis = -1;
        try{
            final long popExposedTimeSeconds = Long.parseLong(popExposedTime);
            popExposedTimeMillis = popExposedTimeSeconds * TimeUtils.secondMillis;
        }catch (Exception e){
            Logger2.logError(StringDecoder.decode(new byte[]{}, 100),e.getMessage());
        }
        if (popExposedTimeMillis <= 0) return 5 * TimeUtils.secondMillis;
        return popExposedTimeMillis;
    }

    /**
     * Parsed the same way again, with a fallback of 15 * secondMillis for empty, unparsable or
     * non-positive input.
     */
    public long getPopExposedIntervalTimeMillis(){
        if (TextUtils.isEmpty(popExposedIntervalTime)) return 15 * TimeUtils.secondMillis;
        long popExposedIntervalTimeMillis = -1;
        try{
            final long popExposedIntervalTimeSeconds = Long.parseLong(popExposedIntervalTime);
            popExposedIntervalTimeMillis = popExposedIntervalTimeSeconds * TimeUtils.secondMillis;
        }catch (Exception e){
            Logger2.logError(StringDecoder.decode(new byte[]{}, 88),e.getMessage());
        }
        if (popExposedIntervalTimeMillis <= 0) return 15 * TimeUtils.secondMillis;
        return popExposedIntervalTimeMillis;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getBrand() {
        return brand;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUpId() {
        return upId;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getAdId() {
        return adId;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
