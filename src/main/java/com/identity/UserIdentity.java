package com.identity;

import android.content.Context;
import android.provider.Settings;

import app.sdk.init.AppContextHolder;

/**
 * Who pays: the device's id and the app's package, sent along with an order.
 */
public final class UserIdentity {
    private UserIdentity() {
    }

    public static String getFirstPart() {
        Context context = AppContextHolder.getAppInstance().getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getSecondPart() {
        return AppContextHolder.getAppInstance().getContext().getPackageName();
    }
}
