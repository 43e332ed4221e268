package com.xiaomi.onetrack.util;

/** The tracker server's address: set by the app (there is no built-in one). */
public class UrlManager {
    private static final UrlManager INSTANCE = new UrlManager();
    private volatile String baseUrl = "";

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    public void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    public String getConfigUrl() {
        return baseUrl;
    }
}
