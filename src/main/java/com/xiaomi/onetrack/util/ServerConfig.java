package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/** The global SDK config the server sent last, and the address it is asked from. */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();
    private volatile JSONObject config = new JSONObject();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String getUrl() {
        return UrlManager.getInstance().getConfigUrl();
    }

    public void applyConfig(JSONObject remoteConfig) {
        config = remoteConfig;
    }
}
