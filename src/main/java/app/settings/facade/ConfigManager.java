package app.settings.facade;

/**
 * The app's settings by key (asset paths and names): none is set, so each reads as "".
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager sharedInstance() {
        return instance;
    }

    public String readString(String key) {
        return "";
    }

    public String getValue(String key) {
        return readString(key);
    }
}
