package com.xiaomi.onetrack.util;

import android.content.Context;

import app.device.DeviceIds;

/** The device's OAID, as DeviceIds reads it ("" when there is none). */
public class DeviceInfoUtils {
    public static String getOaid(Context context) {
        String oaid = DeviceIds.getOaid(context);
        return oaid == null ? "" : oaid;
    }
}
