package ad.manager;

import android.os.SystemClock;
import android.util.Log;

import android.text.TextUtils;

import app.ad.model.NativeAdData2;
import app.core.ads.manager.AdCore;
import app.stats.AnalyticsTracker;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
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

    /** States and events the ad core and its registry use. */
    public static final int STATUS_FINISHED = STATE_CLOSED;
    public static final int STATUS_EXPIRED = 6;
    public static final int EVENT_NOTIFY = 1;
    public static final int OPENED = 2;
    public static final int CLOSED = 3;
    public static final int EVENT_TIMEOUT = 4;

    /** Keys of the engine's ad JSON that {@link #parse} reads. */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PLUGIN = "plugin";
    public static final String KEY_KIND = "kind";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_INDEX = "index";
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_BANNER = "banner";
    /** Keys of a native ad's view: how it opens, its style and layout. */
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_SUB_TYPE = "subType";
    public static final String KEY_STYLE = "style";
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_LAYOUT_MODE = "layoutMode";
    public static final String KEY_CLOSE_POSITION = "closePosition";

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

    /** Told when a plugin's native ad for this request has loaded or failed. */
    public interface NativeLoadListener {
        void onLoaded(NativeAdData2 adData);

        void onFailed(String code, String message);
    }

    private int id;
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
    private String pluginName = "";
    private String title = "";
    private String slotKey = "";
    private String slotName = "";
    private String originalKey = "";
    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, String> extras = new HashMap<>();
    private Listener listener;
    private AdDestroyCallback destroyCallback;
    private Object nativeAd;
    private int position = -1;
    private boolean videoAd;
    private boolean tracking = true;
    private final java.util.ArrayList<String> events = new java.util.ArrayList<>();
    private String positionName = "";
    private int index = -1;
    private int eventType;
    private String adKind = "";
    private String url = "";
    private String requestId = "";
    private String errorCode = "";
    private String errorMessage = "";
    private String iconUrl;
    private String clickUrl;
    private boolean paused;
    private int clicks;
    private NativeAdInfo nativeInfo;
    private NativeLoadListener nativeLoadListener;

    public AdInfo() {
        id = nextId++;
        AdCore.getAdManager().getAdInfoMap().put(id, this);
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
    public String getPluginName() { return pluginName; }
    public String getTitle() { return title; }
    public String getContainerId() { return positionName; }
    public String getContainerTag() { return positionName; }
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
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isVideoAd() { return videoAd; }

    public int getIntValue(String key) {
        return toInt(params.get(key), -1);
    }

    // ---- tracking of a native ad's view events
    public void logEvent(String key, String value) {
        if (tracking) {
            events.add(key + "=" + value);
        }
    }

    public void sendEvents() {
        for (String event : events) {
            Log.i(TAG, "event " + id + " " + event);
            AnalyticsTracker.trackEvent(adKey, event, placementId, System.currentTimeMillis(), "");
        }
        events.clear();
    }

    public void reset() { events.clear(); }
    public void stopTracking() { tracking = false; }

    public String getPositionName() { return positionName; }
    public int getPositionCode() { return position; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getKey() { return id; }
    public String getAdKind() { return adKind; }
    public String getUrl() { return url; }
    public String getRequestId() { return requestId; }
    public String getParam(String key) { return params.get(key); }
    public void setSource(String source) { this.source = source; }
    public int getEventType() { return eventType; }
    public NativeAdInfo getNativeInfo() { return nativeInfo; }
    public void setNativeInfo(NativeAdInfo info) { this.nativeInfo = info; }
    public void setNativeLoadListener(NativeLoadListener listener) { this.nativeLoadListener = listener; }
    public String getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }

    public void setExtras(HashMap<String, String> values) {
        extras.clear();
        if (values != null) extras.putAll(values);
    }

    /** True when the request carries the id that the callback was registered under. */
    public boolean matchesCallback(String callbackId) {
        return callbackId != null && !TextUtils.isEmpty(requestId) && requestId.equals(callbackId);
    }

    public boolean isBanner() { return "1".equals(params.get(KEY_BANNER)); }

    /** Reads the request from the engine's ad JSON; false when it carries no id. */
    public boolean parse(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json == null ? "" : json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            return false;
        }
        if (!map.containsKey(KEY_ID)) {
            return false;
        }
        mergeParams(map);
        return true;
    }

    /** Takes the parameters in, and the names and numbers among them that this request keeps apart. */
    public void mergeParams(Map<String, String> map) {
        if (map == null) return;
        params.putAll(map);
        int newId = toInt(params.get(KEY_ID), id);
        if (newId != id) {
            AdCore.getAdManager().getAdInfoMap().remove(id);
            id = newId;
            AdCore.getAdManager().getAdInfoMap().put(id, this);
        }
        index = toInt(params.get(KEY_INDEX), index);
        adType = valueOr(KEY_TYPE, adType);
        adName = adType;
        positionName = valueOr(KEY_POSITION, positionName);
        position = toInt(positionName, position);
        pluginName = valueOr(KEY_PLUGIN, pluginName);
        adKind = valueOr(KEY_KIND, adKind);
        url = valueOr(KEY_URL, url);
        title = valueOr(KEY_TITLE, title);
        requestId = valueOr(KEY_CALLBACK, requestId);
    }

    private String valueOr(String key, String current) {
        String value = params.get(key);
        return value != null ? value : current;
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Takes the other request's parameters and slot over (its state stays its own). */
    public void copyFrom(AdInfo other) {
        if (other == null || other == this) return;
        mergeParams(other.params);
        extras.putAll(other.extras);
        if (!TextUtils.isEmpty(other.slotName)) slotName = other.slotName;
        if (!TextUtils.isEmpty(other.slotKey)) slotKey = other.slotKey;
        if (other.index >= 0) index = other.index;
    }

    public void updateFrom(AdInfo other) { copyFrom(other); }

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

    public void markLoadRequested() { setState(STATUS_LOADING); }
    public void markLoading() { setState(STATUS_LOADING); }

    public void markTimedOut() {
        stopTimer();
        state = STATUS_EXPIRED;
        eventType = EVENT_TIMEOUT;
        errorMessage = "timeout";
        Log.w(TAG, "timed out " + getDebugInfo());
    }

    public void refresh() {
        state = STATE_IDLE;
        eventType = 0;
        errorCode = "";
        errorMessage = "";
    }

    public void pause() { paused = true; }

    public void resume() {
        paused = false;
        shown();
    }

    public void close() {
        eventType = CLOSED;
        closed();
    }

    public void notifyEventDone() { eventType = EVENT_NOTIFY; }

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
        if (nativeAd instanceof NativeAdData2 && nativeLoadListener != null) {
            nativeLoadListener.onLoaded((NativeAdData2) nativeAd);
        }
        loaded();
    }

    public void bindNativeAd(Object ad) { onAdReady(ad); }

    // ---- shown
    private void shown() {
        if (state < STATE_SHOWING) {
            state = STATE_SHOWING;
            Log.d(TAG, "shown " + getDebugInfo());
            if (listener != null) listener.onShown(this);
        }
    }

    public void markShown() {
        eventType = OPENED;
        shown();
    }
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

    public void recordClick() {
        clicks++;
        logEvent("click", String.valueOf(clicks));
        clicked();
    }

    public void showIcon(String iconUrl, String clickUrl) {
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }
    public void onAdClicked() { clicked(); }
    public void onClicked() { clicked(); }
    @Override
    public void onClick() { clicked(); }

    // ---- closed
    private void closed() {
        if (state < MAX_STATE) {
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
        errorCode = code;
        errorMessage = message;
        AdResult result = new AdResult(code, message, sdkCode, sdkMessage);
        Log.w(TAG, "error " + getDebugInfo() + " " + result);
        if (listener != null) listener.onError(this, result);
        if (nativeLoadListener != null) nativeLoadListener.onFailed(code, message);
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
    public void setError(String code, String message) { failed(code, message, "", ""); }
    public void setLoadError(String code, String message) { failed(code, message, "", ""); }

    // ---- what a native ad's view reads
    public String getOpenType() { return valueOr(KEY_OPEN_TYPE, ""); }
    public int getSubType() { return toInt(params.get(KEY_SUB_TYPE), 0); }
    public int getSubtype() { return getSubType(); }
    public int getSubStyle() { return getSubType(); }
    public String getStyle() { return valueOr(KEY_STYLE, ""); }
    public String getTemplateName() { return valueOr(KEY_TEMPLATE, ""); }
    public int getLayoutMode() { return toInt(params.get(KEY_LAYOUT_MODE), 0); }
    public String getClosePosition() { return valueOr(KEY_CLOSE_POSITION, ""); }
    public String getValue(String key) { return params.get(key); }
    public void putValue(String key, String value) { params.put(key, value); }
    public String getExtra(String key) { return extras.get(key); }
    public String getTracking(String key) { return extras.get(key); }
    public String getCode() { return adId; }
    public String getAdCode() { return adId; }
    /** The slot the ad is shown in; -1 is the splash, which has no slot. */
    public int getSourceId() { return position; }
    public int getCallbackId() { return position; }
    public void reportShow() { markShown(); }
    public void releasePosition() { closed(); }
    public void reportError(String code, String message) { failed(code, message, "", ""); }
    public void recordError(String code, String message) { failed(code, message, "", ""); }
    public void notifyError(String code, String message) { failed(code, message, "", ""); }
    public void reportFail(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }
    public void reportEvent(String code, String message, String sdkCode, String sdkMessage) { failed(code, message, sdkCode, sdkMessage); }

    // ---- the events a shown native ad reports
    public void trackEvent(String name, String value) { logEvent(name, value); }

    // ---- ended
    public void release() {
        AdCore.getAdManager().getAdInfoMap().remove(id);
        if (destroyCallback != null) {
            AdDestroyCallback callback = destroyCallback;
            destroyCallback = null;
            callback.onDestroy();
        }
    }

    @Override
    public void destroy() { release(); }
}
