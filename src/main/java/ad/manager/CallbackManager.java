/*
 * Routes ad load requests and ad lifecycle events between callers and the core ad layer. Callers
 * register a LoadCallback under a converted key, or a RequestListener under a key or an ad ID.
 * load and loadWithParams convert the key with NativeSdk.hPyySqzyIfXVC and ask AdSdkRegistry for a
 * code; a failure is reported as an AdResult through onError and then onComplete, and a success
 * stores the callback and calls onLoaded. The notify methods later find the stored callback or
 * listener from an AdInfo and forward the event, and a listener bound to the ad's ID takes
 * precedence over one bound to its key.
 */
package ad.manager;

import android.text.TextUtils;

import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import app.ad.model.NativeAdData2;
import app.asset.crypto.LogUtils;
import app.util.singleton.SingletonBase;
import app.sdk.init.AppContextHolder;
import app.core.ads.manager.AdCore;
import app.core.ads.manager.AdSdkRegistry;
import com.sdk.nativecore.NativeSdk;

import java.util.HashMap;

/**
 * 广告回调管理器
 * 负责回调的注册、查找和分发。
 */
public class CallbackManager extends SingletonBase {
    /** 按广告 key 保存的加载回调 */
    public final HashMap<String, LoadCallback> callbacks = new HashMap();
    /** 按广告 key 保存的监听器回调 */
    public final HashMap<String, RequestListener> listenersByKey = new HashMap();
    /** 按广告 ID 保存的监听器回调（ID 优先匹配） */
    public final HashMap<Integer, RequestListener> listenersById = new HashMap();

    /** 获取单例实例 */
    public static CallbackManager get() {
        // The cast assumes getInstance(CallbackManager.class) yields a CallbackManager held by
        // SingletonBase.
        return (CallbackManager) getInstance(CallbackManager.class);
    }

    /** 注册加载回调 */
    public void registerLoadCallback(String adKey, LoadCallback callback) {
        // The converted value, not adKey itself, becomes the map key, while findLoadCallback looks
        // up adInfo.getAdKey(), so the two must agree for events to reach this callback.
        String key = NativeSdk.hPyySqzyIfXVC(adKey);
        // A null or empty converted key means nothing is registered, and the caller is not told.
        if (!TextUtils.isEmpty(key)) {
            this.callbacks.put(key, callback);
        }
    }

    /** 注册监听器回调 */
    public void registerListener(String adKey, RequestListener listener) {
        // As with load callbacks, the converted key is stored; findListener later matches it
        // against adInfo.getAdKey().
        String key = NativeSdk.hPyySqzyIfXVC(adKey);
        if (!TextUtils.isEmpty(key)) {
            this.listenersByKey.put(key, listener);
        }
    }

    /** 加载指定 key 的广告（不带回调） */
    public void preload(String adKey) {
        // With a null callback, a failure is only logged and a success stores nothing, because
        // both branches in load check the callback first.
        load(adKey, null);
    }

    /** 通知外部监听器广告已展示 */
    public void notifyAdDisplayed(AdInfo adInfo) {
        RequestListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onAdDisplayed(adInfo);
        }
    }

    /** 按 key 获取广告数据 */
    public NativeAdData2 findAdData(String key) {
        return AdCore.getAdManager().loadNativeAd(key);
    }

    /** 根据 adInfo 查找匹配的监听器：优先按 ID，其次按 key */
    public final RequestListener findListener(AdInfo adInfo) {
        if (adInfo != null) {
            // An ID match wins, so the key map is never consulted for an ad whose ID has a bound
            // listener; the int ID is autoboxed for both containsKey and get.
            if (this.listenersById.size() > 0 && this.listenersById.containsKey(adInfo.getId())) {
                return this.listenersById.get(adInfo.getId());
            }
            // This falls back to the key map, and the result is still null when no listener was
            // registered for that key.
            if (this.listenersByKey.size() > 0 && !TextUtils.isEmpty(adInfo.getAdKey())) {
                return this.listenersByKey.get(adInfo.getAdKey());
            }
        }
        return null;
    }

    /** 通知外部监听器广告被点击 */
    public void notifyAdClicked(AdInfo adInfo) {
        RequestListener listener = findListener(adInfo);
        // The click is logged before the listener check, so the log line appears even when no
        // listener is notified.
        LogUtils.debug2(StringDecoder2.decode(new byte[0], 229), StringDecoder2.decode(new byte[0], 116));
        if (listener != null) {
            LogUtils.debug2(StringDecoder.decode(new byte[0], 5), StringDecoder2.decode(new byte[0], 161));
            listener.onAdClicked(adInfo);
        }
    }

    /** 从广告对象获取原生数据 */
    public NativeAdData2 getAdData(AdInfo adInfo) {
        return AdCore.getAdManager().parseNativeAd(adInfo);
    }

    /** 将监听器与特定广告对象绑定 */
    public void bindListener(AdInfo adInfo, RequestListener listener) {
        if (adInfo != null) {
            // This replaces any earlier listener with the same ID, and the binding stays until
            // unbindListener runs, which notifyAdSuccess does after onAdSuccess.
            this.listenersById.put(adInfo.getId(), listener);
        }
    }

    /** 加载广告并通过回调通知结果 */
    public void load(String adKey, LoadCallback callback) {
        String key = NativeSdk.hPyySqzyIfXVC(adKey);
        StringBuilder keyLog = new StringBuilder();
        keyLog.append(StringDecoder.decode(new byte[0], 72)).append(key);
        LogUtils.debug2(StringDecoder.decode(new byte[0], 24), keyLog.toString());
        // For an empty converted key, the callback gets an error result and then onComplete, and
        // nothing is stored.
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                AdResult result = new AdResult(StringDecoder.decode(new byte[0], 58),
                        StringDecoder.decode(new byte[0], 159), "", "");
                callback.onError(result);
                callback.onComplete();
            }
            return;
        }
        // getAdId receives the raw adKey rather than the converted key; any negative value counts
        // as failure, and zero or more counts as success.
        int code = AdSdkRegistry.sharedInstance().getAdId(adKey);
        StringBuilder codeLog = new StringBuilder();
        codeLog.append(StringDecoder2.decode(new byte[0], 230)).append(code);
        LogUtils.debug2(StringDecoder.decode(new byte[0], 169), codeLog.toString());
        if (code < 0) {
            AdResult result;
            // Codes -1 to -5 each map to their own fixed code and message pair; any other negative
            // code, for example -7, yields an AdResult whose first field is the text "-7" and
            // whose other fields are empty.
            if (code == -1) {
                result = new AdResult(StringDecoder.decode(new byte[0], 87), StringDecoder.decode(new byte[0], 24), "", "");
            } else if (code == -2) {
                result = new AdResult(StringDecoder2.decode(new byte[0], 132),
                        StringDecoder2.decode(new byte[0], 93), "", "");
            } else if (code == -3) {
                result = new AdResult(StringDecoder.decode(new byte[0], 36),
                        StringDecoder.decode(new byte[0], 122), "", "");
            } else if (code == -4) {
                result = new AdResult(StringDecoder2.decode(new byte[0], 18),
                        StringDecoder.decode(new byte[0], 116), "", "");
            } else if (code == -5) {
                result = new AdResult(StringDecoder2.decode(new byte[0], 97),
                        StringDecoder2.decode(new byte[0], 112), "", "");
            } else {
                result = new AdResult("" + code, "", "", "");
            }
            StringBuilder errorLog = new StringBuilder();
            errorLog.append(StringDecoder2.decode(new byte[0], 149)).append(result.getMessage());
            LogUtils.debug2(StringDecoder.decode(new byte[0], 248), errorLog.toString());
            // The failure path calls onError and then onComplete, in that order, and this callback
            // is not stored.
            if (callback != null) {
                callback.onError(result);
                callback.onComplete();
            }
        } else if (callback != null) {
            // The callback is stored under the converted key before onLoaded runs, so it can
            // already be found from inside onLoaded; a later successful load for the same key
            // replaces it.
            this.callbacks.put(key, callback);
            callback.onLoaded();
        }
    }

    /** 通知完成回调（不带广告信息） */
    public void notifyComplete(String adKey) {
        // adKey is looked up exactly as given, and registration stores converted keys, so the
        // caller must pass the converted form for a match.
        LoadCallback callback = this.callbacks.get(adKey);
        if (callback != null) {
            callback.onComplete();
        }
    }

    /** 通知外部回调广告结果 */
    public void notifyLoadResult(AdInfo adInfo, AdResult result) {
        // This finds the callback through the ad's key only; the ID map plays no part here.
        LoadCallback callback = findLoadCallback(adInfo);
        if (callback != null) {
            callback.onAdResult(adInfo, result);
        }
    }

    /** 通知外部监听器广告结果 */
    public void notifyListenerResult(AdInfo adInfo, AdResult result) {
        RequestListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onAdResult(adInfo, result);
        }
    }

    /** 交由核心层释放广告 */
    public void releaseAd(AdInfo adInfo) {
        if (adInfo != null) {
            // A null adInfo is ignored; otherwise the ad is handed to the core manager's
            // onAdReady.
            AdCore.getAdManager().onAdReady(adInfo);
        }
    }

    /** 查找 adInfo 对应的回调 */
    public final LoadCallback findLoadCallback(AdInfo adInfo) {
        // A null adInfo or an empty ad key returns null without touching the map.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getAdKey())) {
            return null;
        }
        // The lookup uses the ad's own key, which must equal the converted key used at
        // registration.
        return this.callbacks.get(adInfo.getAdKey());
    }

    /** 通知外部回调广告被关闭 */
    public void notifyAdDismissed(AdInfo adInfo) {
        LoadCallback callback = findLoadCallback(adInfo);
        if (callback != null) {
            callback.onAdDismissed(adInfo);
        }
    }

    /** 通知外部广告成功，并解除按 ID 绑定的监听器 */
    public void notifyAdSuccess(AdInfo adInfo) {
        // The logged size is that of the key map, although the binding removed afterwards lives in
        // the ID map.
        int size = this.listenersByKey.size();
        StringBuilder sizeLog = new StringBuilder();
        sizeLog.append(StringDecoder2.decode(new byte[0], 134)).append(size);
        LogUtils.debug2(StringDecoder2.decode(new byte[0], 21), sizeLog.toString());
        RequestListener listener = findListener(adInfo);
        if (listener != null) {
            LogUtils.debug2(StringDecoder.decode(new byte[0], 91),
                    StringDecoder.decode(new byte[0], 204));
            listener.onAdSuccess(adInfo);
            // Only the ID binding is removed, so a listener bound by key keeps receiving events
            // for later ads with the same key.
            unbindListener(adInfo);
        }
    }

    /** 格式化广告 key */
    public String formatKey(String adKey) {
        // This returns whatever NativeSdk.WVRbfsqgYSM produces for adKey, with no check or caching
        // here.
        return NativeSdk.WVRbfsqgYSM(adKey);
    }

    /** 检查广告是否已加载 */
    public boolean isAdLoaded(String key) {
        return AdSdkRegistry.sharedInstance().isAdLoaded(key);
    }

    /** 根据 key 创建广告对象 */
    public AdInfo createAdInfo(String key) {
        return AdSdkRegistry.sharedInstance().parseAd(key);
    }

    /** 环境就绪时检查 key */
    public boolean hasKey(String key) {
        // The check short-circuits, so the native call runs only once the app context reports
        // ready; otherwise the result is false.
        return AppContextHolder.get().isReady() && NativeSdk.BmebZFjUwMGndmqeF(key);
    }

    /** 环境就绪时清除 key */
    public void clearKey(String adKey) {
        // When the context is not ready, the native call is skipped without any notice to the
        // caller.
        if (AppContextHolder.get().isReady()) {
            NativeSdk.vgyOBS(adKey);
        }
    }

    /** 清理按 ID 绑定的监听器 */
    public final void unbindListener(AdInfo adInfo) {
        if (adInfo != null && this.listenersById.size() > 0) {
            // The ID is boxed explicitly, so remove(Object) deletes by key.
            this.listenersById.remove(Integer.valueOf(adInfo.getId()));
        }
    }

    /** 为广告对象加载广告，失败时通知监听器 */
    public void loadAd(String adKey, AdInfo adInfo, AdCallback callback, RequestListener listener) {
        AdResult result;
        String key = NativeSdk.hPyySqzyIfXVC(adKey);
        StringBuilder keyLog = new StringBuilder();
        keyLog.append(StringDecoder.decode(new byte[0], 86)).append(key);
        LogUtils.debug2(StringDecoder.decode(new byte[0], 147), keyLog.toString());
        StringBuilder listenerLog = new StringBuilder();
        listenerLog.append(StringDecoder2.decode(new byte[0], 153)).append(listener);
        LogUtils.debug2(StringDecoder.decode(new byte[0], 123), listenerLog.toString());
        // Unlike load, every failure here goes only to listener.onError with no onComplete, and
        // with no listener the call simply returns.
        if (TextUtils.isEmpty(key)) {
            if (listener == null) {
                return;
            }
            result = new AdResult(StringDecoder.decode(new byte[0], 88),
                    StringDecoder.decode(new byte[0], 151), "", "");
        } else if (adInfo != null) {
            if (listener != null) {
                // The listener is bound before loading, so events the core raises for this ad ID
                // reach it through findListener.
                this.listenersById.put(adInfo.getId(), listener);
            }
            // The ad type is the part of the converted key before the first occurrence of the
            // decoded separator; for a key made of "x", the separator and "y", the type is "x".
            String adType = key.substring(0, key.indexOf(StringDecoder2.decode(new byte[0], 86)));
            StringBuilder typeLog = new StringBuilder();
            typeLog.append(StringDecoder.decode(new byte[0], 236)).append(adType);
            LogUtils.debug2(StringDecoder2.decode(new byte[0], 54), typeLog.toString());
            adInfo.setAdType(adType);
            adInfo.putExtra(StringDecoder2.decode(new byte[0], 74), adType);
            // The ad carries the converted type, and the caller's unconverted key is kept
            // separately as the original key.
            adInfo.setOriginalKey(adKey);
            // The AdCallback goes straight to the core manager, and this class keeps no reference
            // to it.
            AdCore.getAdManager().loadAd(adInfo, callback);
            return;
        } else if (listener == null) {
            return;
        } else {
            // A non-empty key with a null adInfo is reported to the listener as an error.
            result = new AdResult(StringDecoder2.decode(new byte[0], 195),
                    StringDecoder2.decode(new byte[0], 90), "", "");
        }
        listener.onError(result);
    }

    /** 通知外部广告关闭 */
    public void notifyAdClosed(AdInfo adInfo) {
        RequestListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onAdClosed(adInfo);
        }
    }

    /** 按附加参数加载广告并通过回调通知结果 */
    public void loadWithParams(String adKey, LoadCallback callback, int configId, int code) {
        AdResult result;
        // This follows the same flow as load, but the status comes from getAdStatusCode.
        String key = NativeSdk.hPyySqzyIfXVC(adKey);
        StringBuilder keyLog = new StringBuilder();
        keyLog.append(StringDecoder.decode(new byte[0], 52)).append(key);
        LogUtils.debug2(StringDecoder2.decode(new byte[0], 208), keyLog.toString());
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError(new AdResult(StringDecoder2.decode(new byte[0], 214),
                        StringDecoder.decode(new byte[0], 245), "", ""));
                callback.onComplete();
            }
            return;
        }
        // The raw adKey is passed together with configId and code, and the converted key is used
        // only for the empty check and for storing the callback.
        int statusCode = AdSdkRegistry.sharedInstance().getAdStatusCode(adKey, configId, code);
        StringBuilder statusLog = new StringBuilder();
        statusLog.append(StringDecoder2.decode(new byte[0], 228)).append(statusCode);
        LogUtils.debug2(StringDecoder.decode(new byte[0], 191), statusLog.toString());
        if (statusCode < 0) {
            // Statuses -1 to -5 get fixed results of their own; any other negative status becomes
            // a result whose code field is the status number as text.
            if (statusCode == -1) {
                result = new AdResult(StringDecoder.decode(new byte[0], 4),
                        StringDecoder2.decode(new byte[0], 222), "", "");
            } else if (statusCode == -2) {
                result = new AdResult(StringDecoder2.decode(new byte[0], 246),
                        StringDecoder2.decode(new byte[0], 176), "", "");
            } else if (statusCode == -3) {
                result = new AdResult(StringDecoder2.decode(new byte[0], 56),
                        StringDecoder.decode(new byte[0], 177), "", "");
            } else if (statusCode == -4) {
                result = new AdResult(StringDecoder.decode(new byte[0], 111),
                        StringDecoder.decode(new byte[0], 210), "", "");
            } else if (statusCode == -5) {
                result = new AdResult(StringDecoder.decode(new byte[0], 97),
                        StringDecoder.decode(new byte[0], 78), "", "");
            } else {
                result = new AdResult("" + statusCode, "", "", "");
            }
            StringBuilder errorLog = new StringBuilder();
            errorLog.append(StringDecoder.decode(new byte[0], 139)).append(result.getMessage());
            LogUtils.debug2(StringDecoder.decode(new byte[0], 250), errorLog.toString());
            // On failure the callback gets onError and then onComplete and is not stored, the same
            // order as in load.
            if (callback != null) {
                callback.onError(result);
                callback.onComplete();
                return;
            }
            return;
        }
        if (callback != null) {
            // On success the callback is stored under the converted key, replacing any earlier
            // one, before onLoaded is called.
            this.callbacks.put(key, callback);
            callback.onLoaded();
        }
    }

    /** 回调接口，用于接收广告加载结果和关闭事件 */
    public interface LoadCallback {
        /** 广告结果回调 */
        void onAdResult(AdInfo adInfo, AdResult result);

        /** 广告被关闭时回调 */
        void onAdDismissed(AdInfo adInfo);

        /** 流程结束时回调 */
        void onComplete();

        /** 加载请求已提交时回调 */
        void onLoaded();

        /** 广告加载出错回调 */
        void onError(AdResult result);
    }

    /** 监听器接口，用于接收广告生命周期事件 */
    public interface RequestListener {
        /** 广告结果回调 */
        void onAdResult(AdInfo adInfo, AdResult result);

        /** 广告成功回调 */
        void onAdSuccess(AdInfo adInfo);

        /** 广告出错回调 */
        void onError(AdResult result);

        /** 广告展示回调 */
        void onAdDisplayed(AdInfo adInfo);

        /** 广告被关闭回调 */
        void onAdClosed(AdInfo adInfo);

        /** 广告被点击回调 */
        void onAdClicked(AdInfo adInfo);
    }
}
