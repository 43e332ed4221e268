package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.helpers.ServiceHelper;

/** The OAID asked straight from the device's id service. */
public class DeviceInfoUtils {
    public static String getOaid(Context context) {
        return new ServiceHelper().getOaid(context);
    }
}
