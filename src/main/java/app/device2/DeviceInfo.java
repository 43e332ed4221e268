package app.device2;

import android.content.Context;
import android.os.Build;

import ad.layout.size.AppGlobals;
import app.asset.crypto.DeviceUtils;
import app.core.util.LocalDataStore;

import java.util.HashMap;

/**
 * The device facts that every session log record carries among its common parameters.
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    public final HashMap<String, Object> info = new HashMap<String, Object>();

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /** Reads the device facts again and puts them into the common parameters. */
    public void refreshInfo() {
        Context context = AppGlobals.getAppContext();
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("network", DeviceUtils.getNetworkType(context));
        LocalDataStore.getInstance().configParams.putAll(info);
    }
}
