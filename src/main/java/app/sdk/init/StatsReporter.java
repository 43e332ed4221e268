/*
 * reportLevel records the latest start level and restarts the clock at level 0. postEvent logs
 * every event and forwards it, with the app context, only while ServiceRegistry.network is set.
 * logEvent is postEvent with no parameters.
 */
package app.sdk.init;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.registry.ServiceRegistry;

/**
 * Start-up levels and shell events, handed to the event module when one is registered.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";
    /**
     * Set at class load, so getStartTime gives the load time until reportLevel(0) is called.
     */
    private static long startTime = System.currentTimeMillis();
    /**
     * -1 until the first reportLevel call.
     */
    public static int level = -1;

    public static void reportLevel(int startLevel) {
        if (startLevel == 0) {
            startTime = System.currentTimeMillis();
        }
        level = startLevel;
        Log.d(TAG, "start level " + startLevel);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void logEvent(String name) {
        postEvent(name, null);
    }

    public static void postEvent(String name, Map<String, String> params) {
        Log.d(TAG, "event '" + name + "' " + (params == null ? "" : params));
        if (ServiceRegistry.network != null) {
            // A fresh map is passed, so the module never holds the caller's map, and null
            // parameters become an empty map.
            HashMap<String, String> map = params == null ? new HashMap<String, String>() : new HashMap<>(params);
            ServiceRegistry.network.onEvent(AppContextHolder.getAppInstance().getContext(), name, map);
        }
    }
}
