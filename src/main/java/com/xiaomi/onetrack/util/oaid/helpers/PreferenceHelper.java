package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.PrefUtils;

/** The OAID kept in the tracker's preferences, when one was stored there. */
public class PreferenceHelper {
    public static final String KEY_OAID = "oaid";

    public String getOaid(Context context) {
        return context.getSharedPreferences(PrefUtils.PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_OAID, "");
    }
}
