package com.config;

import app.core.util.LocalDataStore;

/**
 * Switches and texts from the remote configuration that the local data store keeps: its config values,
 * then its custom parameters; "" (null for the raw value) for a key it does not hold.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static String getString(String key) {
        String value = decodeValue(key);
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
        LocalDataStore store = LocalDataStore.getInstance();
        Object value = store.extraParams.containsKey(key) ? store.extraParams.get(key) : store.configParams.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
