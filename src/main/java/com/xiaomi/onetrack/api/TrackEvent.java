/*
 * Carries one event that the caller builds whole: name, app id, channel, version name and code,
 * and a timestamp. All are fixed at construction and read through getters.
 */
package com.xiaomi.onetrack.api;

/** An event given whole by the caller: name, app, channel, version and time. */
public class TrackEvent {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String appVersion;
    /**
     * The version code is kept as text, as given, not as a number.
     */
    private final String appVersionCode;
    private final long timestamp;

    /**
     * Nothing is checked, so null or empty values pass through unchanged.
     */
    public TrackEvent(String eventName, String appId, String channel, String appVersion, String appVersionCode, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
