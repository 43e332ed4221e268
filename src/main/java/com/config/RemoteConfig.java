package com.config;

/**
 * Switches and texts from the remote configuration: none is received, so each reads as ""
 * (null for the raw value).
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static String getString(String key) {
        return "";
    }

    public static String fetchValue(String key) {
        return getString(key);
    }

    public static String fetchConfig(String key) {
        return getString(key);
    }

    // the raw value, or null when the configuration does not hold the key
    public static String decodeValue(String key) {
        return null;
    }
}
