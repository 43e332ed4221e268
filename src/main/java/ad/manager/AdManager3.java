package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

import app.sdk.init.AppContextHolder;

/**
 * The ad engine's side of the app's life: the application, the activity in front, the debug output.
 */
public class AdManager3 {
    public static final String TAG = "AdManager3";
    private static AdManager3 instance;

    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);
    private long startTime;

    public static AdManager3 sharedInstance() {
        if (instance == null) {
            instance = new AdManager3();
        }
        return instance;
    }

    public void init() {
        startTime = System.currentTimeMillis();
    }

    public void printDebug(String msg) {
        Log.d(TAG, msg);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application != null ? application : AppContextHolder.getAppInstance().getApplication();
    }

    public void activityOnCreate(Activity activity) {
        current = new WeakReference<>(activity);
        if (application == null) {
            application = activity.getApplication();
        }
    }

    public void activityOnResume(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void destroyActivity(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    /** The activity in front: the last one this engine saw, else the one the app holds. */
    public Activity findCurrentActivity() {
        Activity activity = current.get();
        if (activity == null || activity.isFinishing()) {
            activity = AppContextHolder.getAppInstance().getCurrentActivity();
        }
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
