/*
 * Holds the settings the app gives the tracker. The app id, key, channel and mode are fixed at
 * construction. The plug-in id starts as "", the ad event app id starts equal to the app id, and
 * the international flag starts false.
 */
package com.xiaomi.onetrack;

/** The app's settings for the tracker. */
public class Configuration {
    private final String appId;
    private final String appKey;
    private final String channel;
    private final OneTrack.Mode mode;
    private String pluginId = "";
    private String adEventAppId;
    private boolean international;

    public Configuration(String appId, String appKey, String channel, OneTrack.Mode mode) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.mode = mode;
        // Nothing in this class changes it later, so by default ad events report the same id as
        // getAppId.
        this.adEventAppId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public boolean isInternational() {
        return international;
    }
}
