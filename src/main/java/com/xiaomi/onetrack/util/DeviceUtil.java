/*
 * Static device facts: the Android ID from the secure settings, the IMEI through DeviceInfo, a
 * SHA-256 hex digest of the Android ID, and Build fields.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

import com.xiaomi.onetrack.event.AppContext;

import app.context.DeviceInfo;

/** Device facts for the event JSON and the config requests. */
public class DeviceUtil {

    public static String getDeviceId() {
        try {
            String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing ID and any lookup failure, e.g. before AppContext.init, both give an empty
            // string.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    /** A stable id for recommendations: a digest of the device id, never the id itself. */
    public static String getRecommendId(Context context) {
        String id = getDeviceId();
        try {
            // An empty id stays empty instead of hashing to a fixed digest; the bytes use the
            // platform default charset.
            return id.isEmpty() ? "" : IoUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(id.getBytes()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceInfo() {
        // Slash-joined, e.g. SDK_INT 34 gives "<manufacturer>/<model>/34".
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
    }
}
