package com.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.sdk.init.AppContextHolder;

/**
 * Online parameters: the values last received from the server, kept in the app's preferences.
 */
public class RemoteConfig {
    public static final String PREFS = "remote_config";

    /** The stored value, or null when none was received. */
    public static String getString(String key) {
        Context context = AppContextHolder.getAppInstance().getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static String fetchValue(String key) {
        return getString(key);
    }

    public static String fetchConfig(String key) {
        return getString(key);
    }

    public static String decodeValue(String key) {
        return getString(key);
    }
}
