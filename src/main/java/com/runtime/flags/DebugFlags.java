package com.runtime.flags;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import app.sdk.init.AppContextHolder;

/**
 * The debug flag of the build: 1 when the app is debuggable, else 0.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static int getDebugFlag() {
        Application app = AppContextHolder.getAppInstance().getApplication();
        if (app == null) {
            return 0;
        }
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }
}
