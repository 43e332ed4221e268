/*
 * Reads the tracker's switches from the shared preferences file PREFS_NAME and gathers device
 * facts from Locale, TimeZone, Build, the telephony service and helper classes. Preference reads
 * need AppContext.init first, since prefs() takes its context from there. The international flag
 * is the one derived value: a stored override wins, otherwise the app configuration decides.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.NetworkUtils;

import app.context.DeviceInfo;
import app.context.SystemPropertyUtils;

import java.util.Locale;
import java.util.TimeZone;

/** The tracker's switches (kept in its shared preferences) and the device's locale and system facts. */
public class PrefUtils {
    /**
     * Shared with other classes, Base64Codec keeps its key in this file, so the name must stay
     * fixed.
     */
    public static final String PREFS_NAME = "onetrack_prefs";
    static final String KEY_INTERNATIONAL = "international";
    static final String KEY_DEVICE_OAID = "device_oaid";

    /**
     * Package-private, so AppInfo in this package writes through it; it throws if AppContext has
     * no context yet.
     */
    static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs().getBoolean(key, false);
    }

    /**
     * isEnabled, isDisabled and isRestricted all return the same stored boolean unchanged; none of
     * the names inverts it.
     */
    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public static boolean isDisabled(String key) {
        return getBoolean(key);
    }

    public static boolean isRestricted(String key) {
        return getBoolean(key);
    }

    /**
     * contains tells a stored false apart from an absent key, which getBoolean alone cannot do.
     */
    public static boolean hasInternationalOverride() {
        return prefs().contains(KEY_INTERNATIONAL);
    }

    public static boolean isInternationalOverride() {
        return prefs().getBoolean(KEY_INTERNATIONAL, false);
    }

    public static boolean isInternational() {
        // E.g. with no stored key the configuration decides; a stored false forces false even when
        // the configuration says true.
        return hasInternationalOverride() ? isInternationalOverride() : AppContext.getConfiguration().isInternational();
    }

    public static boolean isDeviceOaidPreferred() {
        return prefs().getBoolean(KEY_DEVICE_OAID, false);
    }

    public static String getRegion() {
        // Region and country are both the default locale's country code, e.g. "US", and empty when
        // the locale has none.
        return Locale.getDefault().getCountry();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    public static String getNetwork() {
        return NetworkUtils.getNetType(AppContext.getContext()).toString();
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Empty when there is no telephony service or the lookup throws.
            return tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId();
    }

    public static String getMacAddress() {
        return DeviceInfo.getMacAddress(AppContext.getContext());
    }

    public static boolean isMiuiRom() {
        // True when the system property is present and non-empty.
        return !SystemPropertyUtils.getPropertyOrEmpty("ro.miui.ui.version.name").isEmpty();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
