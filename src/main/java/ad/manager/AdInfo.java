package ad.manager;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import sdk.core.ad.request.AdRequest;

/**
 * One ad request: what is asked (type, placement, container), where it stands (state, load time)
 * and where its events go (the listener of the one who asked).
 */
public class AdInfo extends AdRequest {
    public static final String TAG = "AdInfo";

    public static final int STATE_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_SHOWING = 3;
    /** States from here on are ended: the request can't be shown any more. */
    public static final int MAX_STATE = 4;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_FAILED = 5;

    private static int nextId = 1;

    /** Where the events of a request go. */
    public interface Listener {
        void onLoaded(AdInfo ad);

        void onShown(AdInfo ad);

        void onClicked(AdInfo ad);

        void onClosed(AdInfo ad);

        void onRewarded(AdInfo ad);

        void onError(AdInfo ad, AdResult result);
    }

    public interface AdDestroyCallback {
        void onDestroy();
    }

    private final int id;
    private int state = STATE_IDLE;
    private long loadStart;
    private long loadTime;
    private String adKey = "";
    private String adType = "";
    private String adName = "";
    private String adId = "";
    private String appId = "";
    private String placementId = "";
    private String source = "";
    private String title = "";
    private String slotKey = "";
    private String slotName = "";
    private String originalKey = "";
    public String containerId = "";
    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> extras = new HashMap<>();
    private Listener listener;
    private AdDestroyCallback destroyCallback;
    private Object nativeAd;

    public AdInfo() {
        id = nextId++;
        AdManager2.getAdManager().getAdInfoMap().put(id, this);
    }

    public AdInfo(Map<String, String> params) {
        this();
        this.params.putAll(params);
    }

    public AdInfo(String adType, String placementId, Listener listener) {
        this();
        this.adType = adType;
        this.adName = adType;
        this.adId = placementId;
        this.placementId = placementId;
        this.listener = listener;
    }

    // ---- what is asked
    public int getId() { return id; }
    public int getSlotId() { return id; }
    public String getAdKey() { return adKey; }
    public String getAdType() { return adType; }
    public String getType() { return adType; }
    public void setAdType(String adType) { this.adType = adType; }
    public String getAdName() { return adName; }
    @Override
    public String getAdId() { return adId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    @Override
    public String getPlacementId() { return placementId; }
    public String getAdUnitId() { return placementId; }
    public String getSource() { return source; }
    public String getAdSourceName() { return source; }
    public String getPlatform() { return source; }
    public String getPluginName() { return source; }
    public String getTitle() { return title; }
    public String getContainerId() { return containerId; }
    public String getContainerTag() { return containerId; }
    public void setSlotKey(String slotKey) { this.slotKey = slotKey; this.adKey = slotKey; }
    public void setSlotName(String slotName) { this.slotName = slotName; }
    public void setOriginalKey(String originalKey) { this.originalKey = originalKey; }
    public void putParam(String key, String value) { params.put(key, value); }
    public HashMap<String, String> getParams() { return params; }
    public void putExtra(String key, String value) { extras.put(key, value); }
    public HashMap<String, String> getExtras() { return extras; }
    public void setListener(Listener listener) { this.listener = listener; }
    public void setDestroyCallback(AdDestroyCallback callback) { this.destroyCallback = callback; }
    public Object getNativeAd() { return nativeAd; }

    // ---- where it stands
    public int getState() { return state; }
    public int getStatus() { return state; }

    public void setState(int state) {
        if (state == STATUS_LOADING) {
            loadStart = SystemClock.elapsedRealtime();
            loadTime = 0;
        }
        this.state = state;
    }

    public void stopTimer() {
        if (loadStart > 0 && loadTime == 0) {
            loadTime = SystemClock.elapsedRealtime() - loadStart;
        }
    }

    public long getLoadTime() { return loadTime; }

    public String getDebugInfo() {
        return "ad " + id + " " + adType + " " + placementId + " state " + state;
    }

    // ---- loaded
    private void loaded() {
        stopTimer();
        if (state < STATE_READY) {
            state = STATE_READY;
            Log.d(TAG, "loaded " + getDebugInfo());
            if (listener != null) listener.onLoaded(this);
        }
    }

    public void markLoaded() { stopTimer(); }
    public void onAdLoaded() { stopTimer(); }
    public void onLoadFinished() { stopTimer(); }
    public void notifyLoaded() { loaded(); }
    public void onAdReady() { loaded(); }

    public void onAdReady(Object nativeAd) {
        this.nativeAd = nativeAd;
        loaded();
    }

    // ---- shown
    private void shown() {
        if (state < STATE_SHOWING) {
            state = STATE_SHOWING;
            Log.d(TAG, "shown " + getDebugInfo());
            if (listener != null) listener.onShown(this);
        }
    }

    public void markShown() { shown(); }
    public void markShowing() { shown(); }
    public void onAdShown() { shown(); }
    public void onShown() { shown(); }
    @Override
    public void onShow() { shown(); }

    // ---- clicked
    private void clicked() {
        Log.d(TAG, "clicked " + getDebugInfo());
        if (listener != null) listener.onClicked(this);
    }

    public void markClicked() { clicked(); }
    public void onAdClicked() { clicked(); }
    public void onClicked() { clicked(); }
    @Override
    public void onClick() { clicked(); }

    // ---- closed
    private void closed() {
        if (state != STATE_CLOSED) {
            state = STATE_CLOSED;
            Log.d(TAG, "closed " + getDebugInfo());
            if (listener != null) listener.onClosed(this);
        }
    }

    public void markClosed() { closed(); }
    public void onAdClosed() { closed(); }
    public void onClosed() { closed(); }
    public void finish() { closed(); }
    @Override
    public void onDismiss() { closed(); }

    // ---- rewarded
    private void rewarded() {
        Log.d(TAG, "rewarded " + getDebugInfo());
        if (listener != null) listener.onRewarded(this);
    }

    public void grantReward() { rewarded(); }
    public void onRewarded() { rewarded(); }

    // ---- failed
    private void failed(String code, String message, String sdkCode, String sdkMessage) {
        stopTimer();
        state = STATE_FAILED;
        AdResult result = new AdResult(code, message, sdkCode, sdkMessage);
        Log.w(TAG, "error " + getDebugInfo() + " " + result);
        if (listener != null) listener.onError(this, result);
    }

    public void reportFailure(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void reportLoadError(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void reportRenderError(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void onAdFailed(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void onLoadFailed(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void onLoadError(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void onShowError(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    @Override
    public void reportError(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void fail(String code, String message) { failed(code, message, "", ""); }

    // ---- ended
    public void release() {
        AdManager2.getAdManager().getAdInfoMap().remove(id);
        if (destroyCallback != null) {
            AdDestroyCallback callback = destroyCallback;
            destroyCallback = null;
            callback.onDestroy();
        }
    }

    @Override
    public void destroy() { release(); }
}
