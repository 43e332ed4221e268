/*
 * Forwards each capping event to the analytics SDK, then passes the event name to every registered
 * callback. The manager is a lazily made singleton, and init only forwards to the SDK's own init.
 */
package app.main.capping.analytics;

import app.report.StringCallback;

import i1iiiii1.ii1ii11.capping.AnalyticsSdk;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports capping events to the key-behaviour SDK and tells the registered callbacks each event name.
 */
public class AnalyticsManager {
    private static AnalyticsManager instance;
    private final CopyOnWriteArrayList<StringCallback> callbacks = new CopyOnWriteArrayList<StringCallback>();

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void init() {
        AnalyticsSdk.getInstance().init();
    }

    public void registerCallback(StringCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void reportEvent(String eventName, HashMap<String, String> params) {
        AnalyticsSdk.getInstance().keyBehaviorEvent(eventName, params);
        // The copy-on-write list lets callbacks register during a dispatch; each loop walks a
        // snapshot, so a callback added mid-loop misses that event.
        for (StringCallback callback : callbacks) {
            callback.onValue(eventName);
        }
    }
}
