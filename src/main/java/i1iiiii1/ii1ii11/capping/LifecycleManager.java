/*
 * A process-wide singleton that relays analytics calls to AnalyticsManager and fans lifecycle
 * notifications out to listeners. AdStateListener callbacks are held in lifecycleListeners, and
 * event listeners sit in a separate integer-keyed map. The notify methods iterate HashMap values,
 * so the order in which listeners are called is unspecified. The class also saves a status integer
 * to MmkvStore.
 */
package i1iiiii1.ii1ii11.capping;

import android.app.Activity;
import android.text.TextUtils;

import app.base.util.text.decode.StringDecoder;
import app.base.util.text.decode.StringDecoder2;
import app.main.capping.analytics.AnalyticsManager;
import app.report.StringCallback;
import app.splash.config.SplashConfig;
import app.util.singleton.SingletonBase;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;

import java.util.HashMap;
import java.util.Map;

/**
 * @name LifecycleManager
 */
public class LifecycleManager extends SingletonBase {

    public Callback callback = null;
    /**
     * The status values are plain int codes; saveStatus stores whatever integer it is given.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_CREATED = 0;
    public static final int STATE_RESUMED = 1;
    public static final int STATE_PAUSED = 2;
    public final HashMap<Integer, AdStateListener> lifecycleListeners = new HashMap<>();
    public HashMap<Integer, EventListener> eventListeners = new HashMap<>();

    public LifecycleManager() {
        new HashMap<>();
    }

    /**
     * Relies on SingletonBase to create and cache one instance per class; the cast matches the
     * class passed in.
     */
    public static LifecycleManager sharedInstance() {
        return (LifecycleManager) getInstance(LifecycleManager.class);
    }

    public void event(String eventName, HashMap<String, String> params) {
        AnalyticsManager.getInstance().reportEvent(eventName, params);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Uses key 0, so a later putListener(0, ...) replaces this default listener.
     */
    public void registerDefaultListener(EventListener listener) {
        putListener(0, listener);
    }

    public void saveStatus(int status) {
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 77), status);
    }

    public void notifyBackground() {
        if (lifecycleListeners.size() > 0) {
            for (AdStateListener listener : lifecycleListeners.values()) {
                listener.onBackground();
            }
        }
    }

    public void notifyForeground() {
        if (lifecycleListeners.size() > 0) {
            for (AdStateListener listener : lifecycleListeners.values()) {
                listener.onForeground();
            }

        }
    }

    /**
     * An activity counts as the target when its local class name equals the URL from SplashConfig.
     * TextUtils.equals treats two nulls as equal, so a null name and a null URL also match.
     */
    public void notifyTargetActivity(Activity activity) {
        if (activity != null) {
            String localClassName = activity.getLocalClassName();
            String url = SplashConfig.getInstance().getUrl();
            boolean isTargetActivity = TextUtils.equals(localClassName, url);
            if (isTargetActivity && lifecycleListeners.size() > 0) {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 63));
                for (AdStateListener listener : lifecycleListeners.values()) {
                    listener.onTargetActivity();
                }
            }

        }
    }

    public void registerEvent(StringCallback listener){
        AnalyticsManager.getInstance().registerCallback(listener);
    }
    /**
     * HashMap.put keeps one listener per key; reusing a key drops the previous listener.
     */
    public void putListener(int key, EventListener listener) {
        eventListeners.put(key, listener);

    }
    public void notifyDestroy() {
        if (lifecycleListeners.size() > 0) {
            for (AdStateListener listener : lifecycleListeners.values()) {
                listener.onDestroy();
            }

        }
    }

    public void init() {
        AnalyticsManager.getInstance().init();
    }

    /**
     * Single-method hook stored by setCallback.
     */
    public interface Callback {
        void onReady();
    }
    public interface EventListener {
        void onEvent(String event, Map<String, String> params);
    }
}
