package sdk.core.ad.request;

import android.util.Log;

import app.stats.AnalyticsTracker;

/**
 * An ad request as the splash side sees it: its slot, its events and its end.
 */
public abstract class AdRequest {

    /** Events of a splash that is shown without a request object. */
    public enum SplashEvent {
        error, show, showDone, click, dismiss, IMAGE_LOAD_FAILED, LOAD_FAILED, AD_SHOWN, CLOSE, EXIT, RELEASE
    }

    public static final String TAG = "AdRequest";

    /** Reports a splash event that has no request object to go to. */
    public static void reportEvent(String key, SplashEvent event, String placementId) {
        Log.i(TAG, "event " + event + " " + key + " " + placementId);
        AnalyticsTracker.trackEvent(key, event.name(), placementId, System.currentTimeMillis(), "");
    }

    /** Reports a splash event with the ad's extras. */
    public static void reportEvent(String key, SplashEvent event, java.util.Map<String, String> extras) {
        Log.i(TAG, "event " + event + " " + key + " " + extras);
        AnalyticsTracker.trackEvent(key, event.name(), String.valueOf(extras), System.currentTimeMillis(), "");
    }

    public abstract String getPlacementId();

    public abstract String getAdId();

    public abstract void onShow();

    public abstract void onShown();

    public abstract void onClick();

    public abstract void onDismiss();

    public abstract void reportError(String code, String message, String sdkCode, String sdkMessage);

    public abstract void destroy();
}
