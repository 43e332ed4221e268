package com.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import app.asset.crypto.AesCrypto;
import app.sdk.init.AppContextHolder;


/**
 * Device ids for pay analytics, and the AES decryption of built-in values.
 */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    // Base64 AES/ECB text decrypted with the key's bytes; "" when it cannot be decrypted
    public static String decryptAes(String data, String key) {
        try {
            return AesCrypto.decryptBase64(data, key);
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony() {
        Context context = AppContextHolder.getAppInstance().getContext();
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // the device id that app.context.DeviceInfo keeps; "" when it has none
    public static String getImei() {
        String id = app.context.DeviceInfo.getImei(AppContextHolder.getAppInstance().getContext());
        return id == null ? "" : id;
    }

    @SuppressLint("MissingPermission")
    public static String getSubscriberId() {
        try {
            String id = telephony().getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
