package ad.layout.size.context;

import android.content.Context;

import app.context.DeviceInfo;

/**
 * The device ids the ROM helpers report, read through DeviceInfo.
 */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return DeviceInfo.getDeviceIdentifier(context);
    }

    public static String getBackupDeviceId(Context context) {
        return DeviceInfo.getImeiHash(context);
    }

    public static String getExtraDeviceId(Context context) {
        return DeviceInfo.getSecureSettingHash(context);
    }
}
