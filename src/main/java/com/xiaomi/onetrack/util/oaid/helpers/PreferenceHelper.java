package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import app.device.DeviceIds;

/** The OAID the app keeps: DeviceIds reads it. */
public class PreferenceHelper {
    public String getOaid(Context context) {
        return DeviceIds.getOaid(context);
    }
}
