/*
 * Forwards app and activity lifecycle calls and key events to the SessionTracker singleton,
 * keeping only the Application as context. One of the two application callbacks must run before
 * init, since init hands the stored context to the tracker.
 */
package i1iiiii1.ii1ii11.capping;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.remote.config.SessionTracker;

import java.util.HashMap;

/**
 * The key-behaviour SDK behind AnalyticsHub and LifecycleBridge: key events with their parameters go to
 * the session log, the app and activity lifecycle to the session tracker.
 */
public class AnalyticsSdk {
    private static AnalyticsSdk instance;
    private Context context;

    /**
     * Synchronized, so concurrent first calls build a single instance.
     */
    public static synchronized AnalyticsSdk getInstance() {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
    }

    /**
     * The context is null here if neither application callback ran first.
     */
    public void init() {
        SessionTracker.getInstance().initialize(context);
    }

    public void activityOnCreate(Activity activity) {
        SessionTracker.getInstance().markActive();
    }

    public void activityOnResume(Activity activity) {
        SessionTracker.getInstance().onActivityResumed(activity);
    }

    public void activityOnPause(Activity activity) {
        SessionTracker.getInstance().onActivityPaused(activity);
    }

    /**
     * Destroy is reported as a pause, the same call onPause makes.
     */
    public void activityOnDestroy(Activity activity) {
        SessionTracker.getInstance().onActivityPaused(activity);
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> params) {
        // A null params map is swapped for an empty one.
        SessionTracker.getInstance().recordEventWithProps(event, params != null ? params : new HashMap<String, String>());
    }
}
