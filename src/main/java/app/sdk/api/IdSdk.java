/*
 * Public entry points: init must be called first to record whether the service package is
 * installed. Calling either query method before init throws a RuntimeException.
 */
package app.sdk.api;

import android.content.Context;

import app.ipc.IdClient;
import app.ipc.InitState;

public class IdSdk {
    /**
     * Returns the cached result from init; it does not check the package again.
     */
    public static boolean isSupported() {
        if (!InitState.initialized)
            throw new RuntimeException("SDK Need Init First!");
        return InitState.supported;
    }

    public static String getOuid(Context cxt) {
        if (!InitState.initialized)
            throw new RuntimeException("SDK Need Init First!");
        // Passes the application context and the request string "OUID"; this call blocks and must
        // not run on the main thread.
        return IdClient.ServiceHolder.INSTANCE.getId(cxt.getApplicationContext(), "OUID");
    }

    public static void init(Context cxt) {
        // supported is assigned before initialized is set.
        InitState.supported = IdClient.ServiceHolder.INSTANCE.isPackageInstalled(cxt.getApplicationContext());
        InitState.initialized = true;
    }
}
