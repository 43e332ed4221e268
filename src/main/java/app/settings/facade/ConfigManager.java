package app.settings.facade;

import android.os.Bundle;

import app.sdk.init.AppContextHolder;

/**
 * The shell's settings: the application's meta-data from the manifest.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager sharedInstance() {
        return INSTANCE;
    }

    /** The setting as text, or "" when the manifest doesn't set it. */
    public String readString(String key) {
        Bundle config = AppContextHolder.getAppInstance().getConfig();
        Object value = config == null ? null : config.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getValue(String key) {
        return readString(key);
    }
}
