/*
 * Gathers the identifiers that analytics events carry, each through a static call. The IMEI,
 * subscriber id, channel and Wi-Fi name are handed off to other helpers. The SIM operator comes
 * from the TelephonyManager of the app context held by AppGlobals. The install id is created once
 * and then kept in a private preferences file.
 */
package com.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ad.layout.size.AppGlobals;
import app.asset.crypto.ChannelHelper;

import java.util.UUID;

/**
 * Device identifiers that the analytics events carry.
 */
public final class DeviceInfo {
    /**
     * The preferences file and key that hold the install id; renaming either makes existing
     * installs create a fresh id.
     */
    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "uuid";

    private DeviceInfo() {
    }

    public static String getImei() {
        return app.context.DeviceInfo.getImei(AppGlobals.getAppContext());
    }

    public static String getSubscriberId() {
        return DeviceHelper.getSubscriberId();
    }

    /** The SIM operator (MCC and MNC). */
    public static String getStoredCarrier() {
        // Any failure, including a null manager from telephony(), is caught and turned into "".
        try {
            return telephony().getSimOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made on first use and kept for the install. */
    public static synchronized String getStoredUuid() {
        // Synchronized so two first calls in this process cannot each make and store a different
        // id.
        SharedPreferences prefs = AppGlobals.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, "");
        // A missing key reads as the default "", so both absent and empty values lead to a new id.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String resolveChannel() {
        return ChannelHelper.getChannel(AppGlobals.getAppContext());
    }

    public static String getWifiSsid() {
        return DeviceState.getWifiSsid();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppGlobals.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
