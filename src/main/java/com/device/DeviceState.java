/*
 * Reads the device's current Wi-Fi SSID, music-stream volume, and battery charge and status. It
 * uses system services of the app context held by AppGlobals. The battery values come from the
 * sticky ACTION_BATTERY_CHANGED broadcast, which is fetched again on every call and never kept.
 */
package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import ad.layout.size.AppGlobals;

/**
 * The device's current state: Wi-Fi network, media volume and battery.
 */
public final class DeviceState {
    private DeviceState() {
    }

    public static String getWifiSsid() {
        try {
            WifiManager wifi = (WifiManager) AppGlobals.getAppContext().getSystemService(Context.WIFI_SERVICE);
            // The platform may return the SSID wrapped in double quotes. Any exception, such as a
            // null manager or null connection info, gives "".
            return wifi.getConnectionInfo().getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getMediaVolume() {
        AudioManager audio = (AudioManager) AppGlobals.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager reads as volume 0, the same as a muted stream.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** Battery charge in percent, or -1 when unknown. */
    public static int getChargingLevel() {
        Intent battery = batteryIntent();
        if (battery == null) {
            return -1;
        }
        // Both extras default to -1 when the intent lacks them; the next lines treat that as
        // unknown.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The scale check keeps a zero scale from dividing. Integer division truncates: level 45
        // and scale 50 give 4500 / 50 = 90, and level 1 and scale 3 give 33.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** One of BatteryManager's BATTERY_STATUS_* values. */
    public static int getBatteryStatus() {
        Intent battery = batteryIntent();
        return battery == null ? BatteryManager.BATTERY_STATUS_UNKNOWN
                : battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    private static Intent batteryIntent() {
        // A null receiver registers nothing and just returns the last sticky battery intent, or
        // null if there is none.
        return AppGlobals.getAppContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
