package app.settings.facade;

import app.asset.crypto.DeviceUtils;
import app.sdk.init.AppContextHolder;

/**
 * The app's settings by key (asset paths and names): the manifest's meta-data, "" for a key it does not hold.
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager sharedInstance() {
        return instance;
    }

    public String readString(String key) {
        return DeviceUtils.getMetaDataValue(AppContextHolder.getAppInstance().getContext(), key);
    }

    public String getValue(String key) {
        return readString(key);
    }
}
