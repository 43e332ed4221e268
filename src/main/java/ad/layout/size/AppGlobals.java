package ad.layout.size;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The running Application (taken from the framework's current application) and app-wide handlers.
 */
public final class AppGlobals {
    public static Handler mainHandler;
    public static Handler backgroundHandler;
    public static String uuid;

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Logger2.logErrorWithThrowable("AppGlobals", "no current application", e);
            return null;
        }
    }

    public static Context getAppContext() {
        Application app = getApplication();
        return app == null ? null : app.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("AppGlobals-bg");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    public static synchronized String getUuid() {
        if (uuid == null) {
            uuid = UuidUtils.randomId();
        }
        return uuid;
    }

    public static boolean isDebugMode() {
        Context context = getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return Logger2.logLevel >= 3;
    }
}
