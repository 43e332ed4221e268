package app.settings.facade;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's settings by key (asset paths and names); "" for a key that is not set.
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static ConfigManager sharedInstance() {
        return instance;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String readString(String key) {
        String value = key == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    public String getValue(String key) {
        return readString(key);
    }
}
