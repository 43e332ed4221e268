package app.core.ads.manager;

import java.util.HashMap;

/** Counts the ad loads the core has handed to its plugins, per ad type. */
public final class AdLoadTracker {
    private static final AdLoadTracker INSTANCE = new AdLoadTracker();
    private final HashMap<String, Integer> loads = new HashMap<String, Integer>();

    public static AdLoadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordLoad(String adType) {
        Integer count = loads.get(adType);
        loads.put(adType, count == null ? 1 : count + 1);
    }

    public synchronized int getLoadCount(String adType) {
        Integer count = loads.get(adType);
        return count == null ? 0 : count;
    }
}
