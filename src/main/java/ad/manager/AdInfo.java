package ad.manager;

import android.text.TextUtils;
import android.util.Log;

import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2;
import app.ads.AdConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad request: its ids, type, position and plugin, the parameters it was asked with, and where it
 * stands (load status, slot state, last event). The ad core, the plugins' agents and the slots share it.
 */
public class AdInfo {
    public static final String TAG = "AdInfo";

    // keys of the request parameters this class reads itself
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POSITION = "position";
    public static final String KEY_PLUGIN = "plugin";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_KIND = "kind";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_INDEX = "index";
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_BANNER = "banner";
    public static final String KEY_VIDEO = "video";

    // load status
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;
    public static final int STATUS_SHOWING = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_EXPIRED = 5;
    public static final int STATUS_FAILED = 6;

    // slot state: 0 free, 1 ready in a slot, MAX_STATE and above used up
    public static final int STATE_READY = 1;
    public static final int MAX_STATE = 2;

    // event types
    public static final int EVENT_NOTIFY = 1;
    public static final int OPENED = 2;
    public static final int CLOSED = 3;
    public static final int EVENT_TIMEOUT = 4;

    private static int nextKey = 1;

    public HashMap<String, String> params = new HashMap<String, String>();
    public HashMap<String, String> extras = new HashMap<String, String>();
    public final List<String> events = new ArrayList<String>();
    public int adId = -1;
    public int key;
    public int index = -1;
    public int status = STATUS_IDLE;
    public int state = 0;
    public int eventType = 0;
    public int positionCode = 0;
    public int clicks;
    public long requestTime;
    public long loadTime;
    public boolean paused;
    public boolean tracking = true;
    public String adType = "";
    public String position = "";
    public String pluginName = "";
    public String source = "";
    public String adKind = "";
    public String url = "";
    public String title = "";
    public String platform = "";
    public String adKey = "";
    public String originalKey = "";
    public String slotKey = "";
    public String slotName = "";
    public String requestId = "";
    public String errorCode = "";
    public String errorMessage = "";
    public String iconUrl;
    public String clickUrl;
    public NativeAdInfo nativeInfo;
    public NativeAd2 nativeAd;
    public NativeLoadListener nativeLoadListener;

    public interface NativeLoadListener {
        void onLoaded(NativeAdData2 adData);

        void onFailed(String code, String message);
    }

    public AdInfo() {
        synchronized (AdInfo.class) {
            key = nextKey++;
        }
    }

    public AdInfo(Map<String, String> map) {
        this();
        if (map != null) {
            mergeParams(map);
        }
    }

    /** Reads the request from its JSON; false when it has no id. */
    public boolean parse(String json) {
        HashMap<String, String> map = AdConfigManager.parseJsonToMap(json);
        if (!map.containsKey(KEY_ID)) {
            return false;
        }
        mergeParams(map);
        return adId >= 0;
    }

    public void mergeParams(Map<String, String> map) {
        if (map == null) {
            return;
        }
        params.putAll(map);
        adId = toInt(params.get(KEY_ID), adId);
        index = toInt(params.get(KEY_INDEX), index);
        adType = valueOr(KEY_TYPE, adType);
        position = valueOr(KEY_POSITION, position);
        pluginName = valueOr(KEY_PLUGIN, pluginName);
        source = valueOr(KEY_SOURCE, source);
        adKind = valueOr(KEY_KIND, adKind);
        url = valueOr(KEY_URL, url);
        title = valueOr(KEY_TITLE, title);
        platform = valueOr(KEY_PLATFORM, platform);
        requestId = valueOr(KEY_CALLBACK, requestId);
        positionCode = toInt(position, positionCode);
    }

    private String valueOr(String name, String current) {
        String value = params.get(name);
        return value != null ? value : current;
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Takes the other request's parameters and names over this one's (status and state stay). */
    public void copyFrom(AdInfo other) {
        if (other == null || other == this) {
            return;
        }
        mergeParams(other.params);
        extras.putAll(other.extras);
        if (!TextUtils.isEmpty(other.slotName)) {
            slotName = other.slotName;
        }
        if (!TextUtils.isEmpty(other.slotKey)) {
            slotKey = other.slotKey;
        }
        if (other.index >= 0) {
            index = other.index;
        }
    }

    public void updateFrom(AdInfo other) {
        copyFrom(other);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    public void putParam(String name, String value) {
        params.put(name, value);
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras != null ? extras : new HashMap<String, String>();
    }

    public void putExtra(String name, String value) {
        extras.put(name, value);
    }

    public int getAdId() {
        return adId;
    }

    public int getId() {
        return adId;
    }

    public int getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAdType() {
        return adType;
    }

    public String getType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getPosition() {
        return position;
    }

    public int getPositionCode() {
        return positionCode;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAdKind() {
        return adKind;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdSourceName() {
        return TextUtils.isEmpty(source) ? pluginName : source;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setOriginalKey(String originalKey) {
        this.originalKey = originalKey;
        this.adKey = originalKey;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    /** True when the request carries the callback id it was registered under. */
    public boolean matchesCallback(Object callbackId) {
        return callbackId != null && !TextUtils.isEmpty(requestId) && requestId.equals(String.valueOf(callbackId));
    }

    public boolean isBanner() {
        return "1".equals(params.get(KEY_BANNER));
    }

    public boolean isVideoAd() {
        return "1".equals(params.get(KEY_VIDEO));
    }

    // ---- status ----

    public int getStatus() {
        return status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEventType() {
        return eventType;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void markLoadRequested() {
        requestTime = System.currentTimeMillis();
        status = STATUS_LOADING;
    }

    public void markLoading() {
        status = STATUS_LOADING;
    }

    public void markLoaded() {
        status = STATUS_LOADED;
        state = STATE_READY;
        if (requestTime > 0) {
            loadTime = System.currentTimeMillis() - requestTime;
        }
    }

    public void markShown() {
        status = STATUS_SHOWING;
        eventType = OPENED;
    }

    public void markTimedOut() {
        status = STATUS_EXPIRED;
        eventType = EVENT_TIMEOUT;
        setError("", "timeout");
    }

    public void refresh() {
        status = STATUS_IDLE;
        state = 0;
        eventType = 0;
        errorCode = "";
        errorMessage = "";
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        status = STATUS_SHOWING;
    }

    public void close() {
        eventType = CLOSED;
        status = STATUS_FINISHED;
    }

    public void finish() {
        status = STATUS_FINISHED;
        state = MAX_STATE;
    }

    public void release() {
        status = STATUS_FINISHED;
        state = 0;
        nativeAd = null;
        nativeInfo = null;
        nativeLoadListener = null;
    }

    // ---- errors ----

    public void setError(String code, String message) {
        errorCode = code;
        errorMessage = message;
        if (status != STATUS_EXPIRED) {
            status = STATUS_FAILED;
        }
        Log.w(TAG, "ad " + adId + " failed: " + code + " " + message);
        if (nativeLoadListener != null) {
            nativeLoadListener.onFailed(code, message);
        }
    }

    public void setLoadError(String code, String message) {
        setError(code, message);
    }

    public void fail(String code, String message) {
        setError(code, message);
    }

    public void reportError(String code, String message, String extra, String extra2) {
        setError(code, message);
    }

    public void reportFailure(String code, String message, String extra, String extra2) {
        setError(code, message);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // ---- native parts and tracking ----

    public void setNativeLoadListener(NativeLoadListener listener) {
        this.nativeLoadListener = listener;
    }

    public void setNativeInfo(NativeAdInfo info) {
        this.nativeInfo = info;
    }

    public NativeAdInfo getNativeInfo() {
        return nativeInfo;
    }

    public void bindNativeAd(NativeAd2 ad) {
        this.nativeAd = ad;
        markLoaded();
    }

    public void showIcon(String iconUrl, String clickUrl) {
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }

    public void recordClick() {
        clicks++;
        logEvent("click", String.valueOf(clicks));
    }

    public void trackEvent(String name, String value) {
        logEvent(name, value);
    }

    public void logEvent(String name, String value) {
        if (tracking) {
            events.add(name + "=" + value);
        }
    }

    public void sendEvents() {
        for (String event : events) {
            Log.i(TAG, "ad " + adId + " event " + event);
        }
        events.clear();
    }

    public void reset() {
        events.clear();
    }

    public void stopTracking() {
        tracking = false;
        events.clear();
    }

    public void notifyEventDone() {
        eventType = EVENT_NOTIFY;
    }

    @Override
    public String toString() {
        return "AdInfo{id=" + adId + ", type=" + adType + ", position=" + position + ", plugin=" + pluginName
                + ", source=" + source + ", status=" + status + ", state=" + state + "}";
    }
}
