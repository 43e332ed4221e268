/*
 * Holds one OAID string per process and fetches it on demand, with a bounded number of attempts.
 * getInstance lazily creates the shared instance. getOaid returns the cached value once it is
 * non-empty. Otherwise it asks DeviceInfoUtils when PrefUtils prefers the device OAID, or
 * PreferenceHelper and then ServiceHelper, and counts the attempt. After maxRetryCount attempts it
 * stops looking and keeps returning whatever empty or null value it holds.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceInfoUtils;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceHelper;
import com.xiaomi.onetrack.util.oaid.helpers.PreferenceHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.EnvironmentUtils;

import protection.runtime.strings.codec.decoder.StringDecoder;
import protection.runtime.strings.codec.decoder.StringDecoder2;

public class OaidManager {
    private static final String TAG = "";
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile OaidManager instance = null;
    private volatile boolean isLoading = false;
    private final int maxRetryCount = 3;
    /**
     * Empty means not yet found; the DeviceInfoUtils path can also leave it null, which getOaid
     * treats as not found.
     */
    private volatile String oaid = "";
    private volatile int retryCount = 0;

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExhausted() {
        // For example, three lookups that all come back empty raise retryCount to 3, so a fourth
        // call returns without another lookup.
        return this.retryCount >= this.maxRetryCount;
    }

    public String getOaid(Context context) {
        synchronized (this.oaid) {
            // In a restricted environment no lookup happens: debug builds throw so the misuse is
            // visible, and other builds log and return empty.
            if (EnvironmentUtils.isRestricted()) {
                if (Logger2.isDebug) {
                    throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 66));
                }
                Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 0));
                return "";
            } else if (this.oaid != null && !this.oaid.equals("")) {
                return this.oaid;
            } else {
                if (isRetryExhausted()) {
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 133));
                    return this.oaid;
                }
                // Every lookup attempt counts toward the retry limit
                if (PrefUtils.isDeviceOaidPreferred()) {
                    this.oaid = DeviceInfoUtils.getOaid(context);
                } else {
                    String preferenceOaid = new PreferenceHelper().getOaid(context);
                    // An empty stored value falls back to the service; an empty service result
                    // leaves oaid unchanged.
                    if (preferenceOaid == null || preferenceOaid.equals("")) {
                        String serviceOaid = new ServiceHelper().getOaid(context);
                        if (serviceOaid != null && !serviceOaid.equals("")) {
                            this.oaid = serviceOaid;
                        }
                    } else {
                        this.oaid = preferenceOaid;
                    }
                }
                // Incremented whether or not the lookup succeeded; it only stops further lookups
                // while oaid is still empty.
                this.retryCount++;
                return this.oaid;
            }
        }
    }
}
