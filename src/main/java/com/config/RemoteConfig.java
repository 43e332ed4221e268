package com.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Switches and texts from the remote configuration, as last received ("" or null until then).
 */
public final class RemoteConfig {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    private RemoteConfig() {
    }

    // takes the values of a configuration answer
    public static void update(Map<String, String> received) {
        for (Map.Entry<String, String> e : received.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    public static String getString(String key) {
        String value = key == null ? null : values.get(key);
        return value == null ? "" : value;
    }

    public static String fetchValue(String key) {
        return getString(key);
    }

    public static String fetchConfig(String key) {
        return getString(key);
    }

    // the raw value, or null when the configuration does not hold the key
    public static String decodeValue(String key) {
        return key == null ? null : values.get(key);
    }
}
