package com.runtime.flags;

import ad.layout.size.AppGlobals;

/**
 * The debug flag of the build: 1 when the app is debuggable, else 0.
 */
public final class DebugFlags {
    private DebugFlags() {
    }

    public static int getDebugFlag() {
        return AppGlobals.isDebugMode() ? 1 : 0;
    }
}
