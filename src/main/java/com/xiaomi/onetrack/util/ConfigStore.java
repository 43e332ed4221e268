package com.xiaomi.onetrack.util;

/** The addresses of the upload and device-id exchange, taken from the tracker server's address. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getUploadUrl() {
        return UrlManager.getInstance().getConfigUrl();
    }

    public String getConfigUrl() {
        return UrlManager.getInstance().getConfigUrl();
    }
}
