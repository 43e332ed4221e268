/*
 * Static getters and setters over the tracker's shared preferences, one key per value, plus
 * pass-throughs to AppContext for the app key and version. Every write uses apply, so the disk
 * write is asynchronous while the in-memory value changes at once.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.event.AppContext;

/** The tracker's stored state: the server config, its id and expiry, the saved device config, and the app's key and version. */
public class AppInfo {
    /**
     * These key names are how each stored value is found; renaming one leaves earlier saved values
     * unreadable.
     */
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_ID = "config_id";
    private static final String KEY_CONFIG_EXPIRE = "config_expire";
    private static final String KEY_SAVED_CONFIG = "saved_config";
    private static final String KEY_CONFIG_TIME = "config_time";
    private static final String KEY_LAST_EVENT = "last_event_time";

    public static String getCachedConfig() {
        // Empty string when no config has been cached yet.
        return PrefUtils.prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void setConfigJson(String json) {
        PrefUtils.prefs().edit().putString(KEY_CONFIG_JSON, json).apply();
    }

    public static void setConfigId(String id) {
        PrefUtils.prefs().edit().putString(KEY_CONFIG_ID, id).apply();
    }

    public static long getConfigExpireTime() {
        // Zero when never set, which is earlier than any real timestamp.
        return PrefUtils.prefs().getLong(KEY_CONFIG_EXPIRE, 0);
    }

    public static void setConfigExpireTime(long time) {
        PrefUtils.prefs().edit().putLong(KEY_CONFIG_EXPIRE, time).apply();
    }

    public static String getSavedConfig() {
        // Empty string when no device config has been saved.
        return PrefUtils.prefs().getString(KEY_SAVED_CONFIG, "");
    }

    public static void saveConfig(String config) {
        PrefUtils.prefs().edit().putString(KEY_SAVED_CONFIG, config).apply();
    }

    public static void setConfigTime(long time) {
        PrefUtils.prefs().edit().putLong(KEY_CONFIG_TIME, time).apply();
    }

    public static void setLastEventTime(long time) {
        PrefUtils.prefs().edit().putLong(KEY_LAST_EVENT, time).apply();
    }

    public static String getAppKey() {
        // Read live from AppContext, so these follow the configuration given to init rather than
        // anything stored in the preferences.
        return AppContext.getAppKey();
    }

    public static String getAppVersion() {
        return AppContext.getAppVersion();
    }

    public static String getAppVersionCode() {
        return AppContext.getAppVersionCode();
    }
}
