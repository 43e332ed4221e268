package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import app.device.DeviceIds;

/** The OAID from the device's id provider: DeviceIds asks it. */
public class ServiceHelper {
    public String getOaid(Context context) {
        return DeviceIds.getOaid(context);
    }
}
