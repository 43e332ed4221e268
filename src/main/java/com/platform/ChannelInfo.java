package com.platform;

import com.sdk.bridge.SdkBridge;

import app.ui.dialog2.PaySdk;

/**
 * The pay channel's account and the address of the game's server (a setting: "" until set).
 */
public final class ChannelInfo {
    private static volatile String serverUrl = "";

    private ChannelInfo() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url == null ? "" : url;
    }

    // the account signed in on the pay channel, or "" before its login
    public static String getAccountName() {
        SdkBridge bridge = (SdkBridge) PaySdk.getManager().findHandler(SdkBridge.PLUGIN_ID);
        return bridge == null || bridge.userId == null ? "" : bridge.userId;
    }

    // server address + path, and the query when there is one
    public static String buildUrl(String path, String query) {
        String url = serverUrl + path;
        if (query != null && query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        return url;
    }
}
