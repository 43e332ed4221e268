/*
 * Each of the three static builders fills a fresh JSONObject on every call and shares no state
 * with the others. Only buildDeviceInfo lets a JSONException reach its caller. The other two catch
 * it and return the block as far as it got.
 */
package app.config;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.DeviceInfo;

/**
 * The device, system and app blocks of an ad request, read through DeviceInfo.
 */
public class DeviceInfoBuilder {

    /**
     * A failed put here ends the call with no block at all, so the caller must handle the
     * exception.
     */
    public static JSONObject buildDeviceInfo(Context context) throws JSONException {
        JSONObject device = new JSONObject();
        device.put("model", Build.MODEL);
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("screenWidth", DeviceInfo.getScreenWidth(context));
        device.put("screenHeight", DeviceInfo.getScreenHeight(context));
        device.put("density", DeviceInfo.getDensity(context));
        device.put("language", DeviceInfo.getLanguage());
        device.put("country", DeviceInfo.getCountryCode());
        device.put("userAgent", DeviceInfo.getUserAgent());
        return device;
    }

    public static JSONObject buildSystemInfo(Context context) {
        JSONObject system = new JSONObject();
        // A failed put is swallowed, so the caller may get a partial block holding only the keys
        // put before the failure.
        try {
            system.put("os", "android");
            system.put("osVersion", Build.VERSION.RELEASE);
            system.put("sdkInt", Build.VERSION.SDK_INT);
            system.put("incremental", DeviceInfo.getIncrementalVersion());
        } catch (JSONException ignored) {
        }
        return system;
    }

    public static JSONObject getAppInfo(Context context) {
        JSONObject app = new JSONObject();
        // As in buildSystemInfo, a failure stops the remaining puts but still returns the object.
        try {
            app.put("packageName", context.getPackageName());
            app.put("versionName", DeviceInfo.getVersionName(context));
            app.put("versionCode", DeviceInfo.getVersionCode(context));
        } catch (JSONException ignored) {
        }
        return app;
    }
}
