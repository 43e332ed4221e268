package app.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application, its context and the activity in front, for the whole shell.
 */
public class AppContextHolder {
    public static final int STATE_CREATED = 0;
    public static final int STATE_RESUMED = 1;
    public static final int STATE_PAUSED = 2;

    public interface ActivityStateListener {
        void onStateChanged(int state);
    }

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Application application;
    private Context context;
    private Activity currentActivity;
    private boolean enabled;
    private final List<ActivityStateListener> listeners = new ArrayList<>();

    public static AppContextHolder getAppInstance() {
        return INSTANCE;
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        context = base;
    }

    public void applicationOnCreate(Application app) {
        application = app;
        context = app.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == currentActivity) {
                    currentActivity = null;
                }
            }
        });
    }

    public void init() {
        enabled = true;
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = activity;
        notifyState(STATE_CREATED);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = activity;
        notifyState(STATE_RESUMED);
    }

    public void activityOnPause(Activity activity) {
        notifyState(STATE_PAUSED);
    }

    public void registerActivityCallback(ActivityStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyState(int state) {
        for (ActivityStateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context != null ? context : application;
    }

    public Context getAppContext() {
        return getContext();
    }

    public Context getApplicationContext() {
        return application != null ? application.getApplicationContext() : context;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Activity getTopActivity() {
        return currentActivity;
    }

    public Activity getActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The application's meta-data from the manifest, or null. */
    public Bundle getConfig() {
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app key of the ad network: the app has none. */
    public String getAppKey() {
        return null;
    }

    public boolean isReady() {
        return enabled && application != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVerbose(boolean verbose) {
    }
}
