// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) shared Gson.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson b() {
        return GSON;
    }
}
