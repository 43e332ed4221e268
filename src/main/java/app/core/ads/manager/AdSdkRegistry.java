/*
 * Routes ad requests to a native SDK and sends ad lifecycle events back out to registered
 * listeners and callbacks. loadAd and loadAdWithListener ask NativeSdk for a text, resolve it into
 * an AdInfo through AdCore's ad manager, attach position values and open it. The event methods,
 * such as onAdPrepared, onAdDisplayed, onAdClosed and onAdStatusChanged, then notify
 * CallbackManager, the first matching AdCallback and the AdEventListeners. The lifecycle callbacks
 * registered in applicationOnCreate count started activities that pass the block list, and mark a
 * pending ad when the app goes to the background; checkPendingAd later consumes that mark. All
 * state sits in public mutable fields shared by these paths.
 */
package app.core.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nativecheck.NativeCheck;
import com.sdk.nativecore.NativeSdk;
import com.yh.qhdj.mi.R;

import ad.manager.AdCallback;
import ad.manager.AdInfo;
import ad.manager.AdResult;
import ad.manager.CallbackManager;
import ad.manager.NativeAdListener;
import ad.manager.NativeSplashListener;
import app.ad.model.NativeAdData2;
import app.ads.AdConfigManager;
import app.ads.splash.lifecycle.AdStatReporter;
import app.registry.ServiceRegistry;
import app.sdk.registry.service.module.api.ImageManager;
import app.util.singleton.SingletonBase;
import app.core.base.common.util.AssetReader;
import app.asset.crypto.LogUtils;
import app.core.base.common.util.PayloadDecoder;
import app.asset.crypto.UiHandler;
import app.ui.dialog.ViewUtils;
import app.core.base.runtime.cache.SessionState;
import app.settings.facade.ConfigManager;
import app.sdk.bridge.SdkBridge;
import app.sdk.init.AppContextHolder;
import app.asset.crypto.StringCodec;
import app.text.codec.strings.decode.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance obtained through sharedInstance; every field is public, so callers and the
 * lifecycle callbacks read and write the same state directly.
 */
public class AdSdkRegistry extends SingletonBase {

    /**
     * The cast relies on SingletonBase returning an object of the requested class.
     */
    public static AdSdkRegistry sharedInstance() {
        return (AdSdkRegistry) SingletonBase.getInstance(AdSdkRegistry.class);
    }

    /**
     * Every listener is iterated on each dispatch, so adding or removing one from inside a
     * callback during a dispatch makes ArrayList's iterator throw ConcurrentModificationException.
     */
    public List<AdEventListener> listeners = new ArrayList<>();
    /**
     * Receivers for dispatchStatus; this class adds to the list but never removes from it.
     */
    public List<AdStatusListener> statusListeners = new ArrayList<>();
    /**
     * Callbacks are matched to an ad either by callback id through matchesCallback or by index;
     * most dispatch loops stop at the first match, but notifyCallbackResult calls every match.
     */
    public final ArrayList<AdCallback> callbacks = new ArrayList<>();
    /**
     * Receives switch changes from setSwitch; setAdStateListener replays the existing switches to
     * it before storing it.
     */
    public AdStateListener stateListener;
    /**
     * Overlay inflated by showAdTip; onVideoFinished and onAdEvent remove it.
     */
    public View tipView;
    /**
     * Flags by key, written by setSwitch and replayed to each new state listener.
     */
    public HashMap<String, Boolean> switches = new HashMap<>();
    /**
     * Stays null until loadConfig finds its key; while null, isAllowed returns true for every
     * name.
     */
    public JSONArray blockList = null;

    /**
     * Clears all earlier listeners, so afterwards the given listener is the only one.
     */
    public void replaceListener(AdEventListener listener) {
        if (listeners != null) listeners.clear();
        addListener(listener);
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it also changes what
     * setAdStateListener replays.
     */
    public HashMap getSwitches() {
        return switches;
    }

    /**
     * onEventBegin is called from onAdClosed, onEventEnd from onAdFinished, onEventStatus from
     * notifyAdShown and onAdStatusChanged, and onEventResult from onAdPrepared and onAdDisplayed.
     */
    public interface AdEventListener {
        void onEventStatus(AdInfo adInfo, int type);
        void onEventResult(AdInfo adInfo, SimpleRenderer.AdEventType type, AdResult result);
        void onEventBegin(AdInfo adInfo);
        void onEventEnd(AdInfo adInfo);
    }

    public void printDebug(String msg) {
        NativeSdk.FeUKLM(msg);
    }

    /** Reads the encrypted config for this app and keeps its block list. */
    public final void loadConfig(Context context) {
        // The asset name is built from a stored config value plus a fixed suffix and a second
        // stored value.
        String configKey = ConfigManager.sharedInstance().readString(StringCodec.decode(new byte[]{}, 67)) + StringDecoder.decode(new byte[]{}, 232);
        // The asset content is the encoded payload and may be empty.
        String resourceId = AssetReader.read(configKey + ConfigManager.sharedInstance().readString(StringCodec.decode(new byte[]{}, 237)), context);
        String resourceIdHex = StringDecoder.decode(new byte[]{}, 125) + resourceId;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 143), resourceIdHex);
        try {
            // An empty or missing asset returns early and keeps any block list loaded earlier.
            if (TextUtils.isEmpty(resourceId)) {
                return;
            }
            // The payload is decoded into JSON text before parsing.
            String plainText = PayloadDecoder.decode(resourceId);
            String tagTypeName = StringCodec.decode(new byte[]{}, 190);
            LogUtils.debug(tagTypeName, StringDecoder.decode(new byte[]{}, 158) + plainText);
            // Malformed JSON throws JSONException, which the catch below logs while leaving
            // blockList unchanged.
            JSONObject jsonObject = new JSONObject(plainText);
            // The block list is replaced only when the object has the checked key; getJSONArray
            // throws if the value it reads is missing or not an array, and that exception is
            // caught below as well.
            if (jsonObject.has(StringCodec.decode(new byte[]{}, 186))) {
                blockList = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{}, 82));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Returns false when the name and an entry of the block list contain one another. */
    public final boolean isAllowed(String name) {
        String message = StringDecoder.decode(new byte[]{}, 182) + name;
        LogUtils.debug(StringCodec.decode(new byte[]{}, 145), message);
        // A null or empty name, or a block list that was never loaded, counts as allowed.
        if (!TextUtils.isEmpty(name) && blockList != null) {
            for (int i = 0; i < blockList.length(); i++) {
                try {
                    // Matching ignores case and runs both ways: for the name "MainActivity", the
                    // entry "main" blocks it because "mainactivity" contains "main", and the entry
                    // "mainactivityx" blocks it because that entry contains "mainactivity".
                    name = name.toLowerCase();
                    String blockedItem = blockList.getString(i).toLowerCase();
                    // Empty entries are skipped, since every string contains the empty string and
                    // such an entry would block every name.
                    if (!TextUtils.isEmpty(blockedItem)) {
                        if (name.contains(blockedItem)) {
                            return false;
                        } else if (blockedItem.contains(name)) return false;
                    }
                } catch (JSONException e) {
                    // A JSONException while reading one entry is logged, that entry is skipped and
                    // the loop goes on with the next index.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void activityOnCreate(Activity activity) {
        // This and the other lifecycle hooks only forward to AdCore's ad manager.
        AdCore.getAdManager().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdCore.getAdManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdCore.getAdManager().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        AdCore.getAdManager().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        AdCore.getAdManager().applicationOnCreate(application);
        // The config loads after the manager's own setup and before the callbacks below are
        // registered, so isAllowed already has the block list when the first activity callback
        // arrives.
        this.loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creating a blocked activity cancels any pending ad, so it is not shown over that
                // activity.
                if (!isAllowed(activity.getLocalClassName()) && isWaiting) {
                    isWaiting = false;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only allowed activities are counted; onActivityStopped applies the same test,
                // which keeps starts and stops balanced as long as the block list does not change
                // in between.
                if (isAllowed(activity.getLocalClassName())) {
                    activeCount++;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                // The activeCount > 0 guard keeps the count from going negative when a stop
                // arrives without a counted start.
                if (activeCount > 0 && isAllowed(activity.getLocalClassName())) {
                    activeCount--;
                    // The app went to the background with no ad on screen.
                    if (activeCount == 0 && visibleCount == 0 && !paused) {
                        // checkPendingAd clears this flag when it acts on it.
                        isWaiting = true;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying any activity while no counted activity is started cancels the pending
                // ad, for example when the last activity finishes instead of moving to the
                // background.
                if (activeCount == 0) isWaiting = false;
            }
        });
    }

    /**
     * Written by setEnabled; while true, moving to the background never marks an ad as pending.
     */
    public boolean paused;

    public void init() {
        // The start time opens the 15 second window that checkPendingAd waits for before it shows
        // a pending ad.
        startTime = System.currentTimeMillis();
        NativeSdk.kBxLxRVTbSWUJXzmA();
    }

    public boolean showAd(String placement, int x, int y, int count) {
        // Same as loadAd with 0 as the last value; returns whether an ad was opened.
        return loadAd(placement, x, y, count, 0);
    }

    public void setEnabled(boolean value) {
        paused = value;
    }

    public int getAdId(String id) {
        // Returns -1 when the native side does not accept the id, otherwise the native value for
        // it.
        if (NativeSdk.NAYhhbtmPHdEdOsVe(id)) {
            return NativeSdk.hhIPdEyTiMIykJdy(id);
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 137), StringCodec.decode(new byte[]{}, 126));
        return -1;
    }

    public AdInfo parseAd(String json) {
        // All numeric arguments are zero; the same returned text is parsed into the extras map and
        // used to find the AdInfo, and a null or empty text gives null.
        String text = NativeSdk.waQRagTefuHEJHxUFcuy(json, 0, 0, 0, 0, 0);
        if (text != null && text.length() > 0) {
            HashMap<String, String> result = AdConfigManager.parseJsonToMap(text);
            AdInfo adInfo = AdCore.getAdManager().findAdInfo(text);
            if (adInfo != null) adInfo.setExtras(result);
            return adInfo;
        }
        return null;
    }

    public interface AdStatusListener {
        void onProgress(int wastedTime);

        void onAdClose();

        void onAdLoad();

        void onAdShow();
    }

    public void onAdDisplayed(AdInfo adInfo) {
        // The order is the native event with the ordinal, then CallbackManager, then only the
        // first matching callback, then every listener; adInfo must be non-null.
        NativeSdk.WRnxLJVrVj(adInfo.getKey(), SimpleRenderer.AdEventType.minPixelSide.ordinal());
        CallbackManager.get().notifyAdDisplayed(adInfo);
        for (AdCallback callback : callbacks) {
            if (callback != null && adInfo.matchesCallback(callback.getCallbackId())) {
                callback.onShown();
                break;
            }
        }
        for (AdEventListener listener : listeners) {
            listener.onEventResult(adInfo, SimpleRenderer.AdEventType.minPixelSide, null);
        }
        // getAdType must not be null because equals is called on it; two ad types also reset the
        // session state after display.
        String adType = adInfo.getAdType();
        if (adType.equals(StringDecoder.decode(new byte[]{}, 213))
                || adType.equals(StringDecoder.decode(new byte[]{}, 243))) {
            SessionState.reset();
        }
    }

    public void onAdPrepared(AdInfo adInfo, AdResult result) {
        // Follows the same order as onAdDisplayed, but with PREPARED and with the load result
        // passed through to the callback and the listeners.
        NativeSdk.WRnxLJVrVj(adInfo.getKey(), SimpleRenderer.AdEventType.PREPARED.ordinal());
        CallbackManager.get().notifyLoadResult(adInfo, result);
        for (AdCallback callback : callbacks) {
            if (callback != null && adInfo.matchesCallback(callback.getCallbackId())) {
                callback.onPrepared(result);
                break;
            }
        }
        for (AdEventListener listener : listeners) {
            listener.onEventResult(adInfo, SimpleRenderer.AdEventType.PREPARED, result);
        }
    }

    public void releaseAds() {
        // checkPendingAd calls this right after it shows the pending ad.
        NativeSdk.dqmEzOa();
    }

    public void showAdFromResult(NativeAdData2 data, String type) {
        LogUtils.debug(StringCodec.decode(new byte[]{}, 79), StringCodec.decode(new byte[]{}, 95));
        // A null wrapper or a wrapper without an AdInfo returns without opening anything.
        if (data == null || data.getAdData() == null) {
            LogUtils.debug(StringCodec.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 109));
            return;
        }

        AdInfo adInfo = data.getAdData();
        String dataDebug = StringCodec.decode(new byte[]{}, 217) + adInfo;
        LogUtils.debug(StringCodec.decode(new byte[]{}, 45), dataDebug);
        // The caller's type is stored on the ad under a parameter before the ad is opened.
        adInfo.putParam(StringCodec.decode(new byte[]{}, 154), type);

        // Supplies the activity and container the native ad is rendered into.
        NativeSplashListener container = new NativeSplashListener() {
            @Override
            public ViewGroup getParent() {
                return AdCore.getAdManager().getContainer(StringDecoder.decode(new byte[]{}, 181));
            }

            @Override
            public Activity getActivity() {
                return AdCore.getAdManager().getCurrentActivity();
            }

            @Override
            public void onAdEvent(View view, String event) {
                AdCore.getAdManager().attachView(view, event);
            }
        };
        AdCore.getAdManager().openNativeAd(data, container);
    }

    public int getAdStatusCode(String id, int scale, int events) {
        // Uses the same id check as getAdId and returns -1 for an id the native side does not
        // accept.
        if (NativeSdk.NAYhhbtmPHdEdOsVe(id)) {
            return NativeSdk.eRcwo(id, scale, events);
        }
        LogUtils.debug(StringCodec.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 140));
        return -1;
    }

    public void onAdError(AdInfo adInfo, AdResult result) {
        // The order differs from the success paths: the first matching callback comes before
        // CallbackManager, and the AdEventListeners are not told at all.
        for (AdCallback callback : callbacks) {
            if (callback != null && adInfo.matchesCallback(callback.getCallbackId())) {
                callback.onError(result);
                break;
            }
        }
        CallbackManager.get().notifyListenerResult(adInfo, result);
    }

    public void onVideoFinished(AdInfo adInfo) {
        // For two ad types this marks the session ended and removes the tip overlay; other types
        // change neither, and getAdType must be non-null.
        String adType = adInfo.getAdType();
        if (adType.equals(StringCodec.decode(new byte[]{}, 91))
                || adType.equals(StringDecoder.decode(new byte[]{}, 88))) {
            SessionState.setEnded(true);
            ViewUtils.removeView(tipView);
        }
    }

    public void onAdEvent(String adInfo) {
        // A match with either of two values removes the tip overlay; every other value does
        // nothing, and the argument must be non-null.
        if (adInfo.equals(StringCodec.decode(new byte[]{}, 115))
                || adInfo.equals(StringDecoder.decode(new byte[]{}, 75))) {
            ViewUtils.removeView(tipView);
        }
    }

    public void closeAd(AdInfo adInfo) {
        AdCore.getAdManager().closeEmbeddedAd(adInfo);
    }

    public boolean showAdById(String id) {
        // Calls loadAd with every position value zero.
        return loadAd(id, 0, 0, 0, 0);
    }

    /**
     * Zero means not yet set; init sets it, and checkPendingAd sets it on first use if init never
     * ran.
     */
    public long startTime = 0L;
    /**
     * Set when the app goes to the background with nothing on screen, and cleared when it is
     * consumed or cancelled.
     */
    public boolean isWaiting = false;
    /**
     * Once true it stays true, so later calls to checkPendingAd skip the clock check.
     */
    public boolean timeExpired = false;

    /**
     * Number of started, allowed activities not yet stopped.
     */
    public int activeCount = 0;

    /** Shows the pending ad once the app comes back, but only 15 seconds after init. */
    public void checkPendingAd() {
        String isWaitingStr = StringDecoder.decode(new byte[]{}, 190) + isWaiting;
        LogUtils.debug(StringCodec.decode(new byte[]{}, 162), isWaitingStr);
        if (isWaiting) {
            // The flag is cleared before any check, so an early return to the app drops this
            // chance instead of keeping it for later.
            isWaiting = false;
            if (!timeExpired) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                // With init at t=0, a return at t=10s gives 10000 < 15000, so nothing is shown; a
                // return at t=20s gives 20000 >= 15000 and sets timeExpired. A start time in the
                // future, as after the clock moves back, also counts as expired.
                if (System.currentTimeMillis() - startTime >= 15 * 1000 || startTime > System.currentTimeMillis()) {
                    timeExpired = true;
                }
            }
            String timeExpiredStr = StringCodec.decode(new byte[]{}, 37) + timeExpired;
            LogUtils.debug(StringCodec.decode(new byte[]{}, 249), timeExpiredStr);
            // The ad is shown only when the window has passed, the native side reports the ad
            // loaded and the native visibility check returns true; the native ads are released
            // right after the show.
            if (timeExpired && isAdLoaded(StringCodec.decode(new byte[]{}, 183))) {
                boolean visible = NativeSdk.UerQtx();
                if (visible) {
                    showAdById(StringCodec.decode(new byte[]{}, 198));
                    releaseAds();
                }
            }
        }
    }

    public boolean canShowAd(String id, int type) {
        // The answer comes entirely from the native side.
        return NativeSdk.EyNTTZZLziOwTBoW(id, type);
    }

    public void removeCallback(AdCallback callback) {
        // Removes only the first equal entry if the same callback was added twice.
        callbacks.remove(callback);
    }

    public void addCallback(AdCallback callback) {
        // Duplicates are allowed; a callback added twice still gets one call in the loops that
        // stop at the first match, but two in notifyCallbackResult.
        callbacks.add(callback);
    }

    /**
     * Differs from loadAd: no native check or trigger step, last native argument always 0, the
     * placement is recorded as the ad's source, and the ad opens with the caller's plugin. It
     * returns true for the marker placement without opening anything.
     */
    public boolean loadAdWithListener(String placement, int x, int y, int count, int listener, NativeAdListener plugin) {
        String placementStr = StringDecoder.decode(new byte[]{}, 149) + placement;
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 20), placementStr);
        // Placements containing this marker skip the lookup and only make the native call.
        if (placement.contains(StringDecoder.decode(new byte[]{}, 197))) {
            NativeSdk.EDZirlvXVHyDFIP();
            LogUtils.debug(StringCodec.decode(new byte[]{}, 97), StringCodec.decode(new byte[]{}, 134));
            return true;
        }
        String text = NativeSdk.waQRagTefuHEJHxUFcuy(placement, x, y, count, listener, 0);
        if (text != null && text.length() > 0) {
            AdInfo adInfo = AdCore.getAdManager().findAdInfo(text);
            if (adInfo != null) {
                String textDebug = StringCodec.decode(new byte[]{}, 86) + adInfo;
                LogUtils.debug(StringCodec.decode(new byte[]{}, 159), textDebug);
                // For two ad types, or for one placement, the four values are stored on the ad as
                // strings.
                if (StringDecoder.decode(new byte[]{}, 4).equals(adInfo.getAdType())
                        || StringDecoder.decode(new byte[]{}, 200).equals(adInfo.getAdType())
                        || placement.equals(StringCodec.decode(new byte[]{}, 106))) {
                    printDebug(placement);
                    Log.i(StringCodec.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 145));
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 188), x + "");
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 209), y + "");
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 167), count + "");
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 122), listener + "");
                }
                // The ad is marked loaded before it is opened.
                adInfo.markLoaded();
                adInfo.setSource(placement);
                // getAdKind must be non-null because equalsIgnoreCase is called on it; for one
                // kind the four values are stored again under a second set of keys.
                if (adInfo.getAdKind().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 132))) {
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 0), String.valueOf(x));
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 92), String.valueOf(y));
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 116), String.valueOf(count));
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 78), String.valueOf(listener));
                }
                AdCore.getAdManager().openAdWithPlugin(adInfo, plugin);
                return true;
            }
        }
        // A null or empty text, or a text that matches no AdInfo, reaches here and returns false.
        String placementError = StringCodec.decode(new byte[]{}, 210) + placement + StringDecoder.decode(new byte[]{}, 116);
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 10), placementError);
        return false;
    }

    public boolean loadAd(String placement, int x, int y, int count, int listener) {
        String placementStr = StringCodec.decode(new byte[]{}, 9) + placement;
        LogUtils.debug(StringCodec.decode(new byte[]{}, 146), placementStr);
        // A zero from the native check returns false before the placement is looked at.
        if (NativeCheck.OHAaH() == 0) {
            LogUtils.debug(StringCodec.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 247));
            return false;
        }
        if (placement.contains(StringCodec.decode(new byte[]{}, 63))) {
            NativeSdk.EDZirlvXVHyDFIP();
            LogUtils.debug(StringCodec.decode(new byte[]{}, 213), StringCodec.decode(new byte[]{}, 15));
            return true;
        }
        ImageManager imageManager = ServiceRegistry.imageManager;
        boolean triggered = false;
        // Without a registered image manager, triggered stays false; otherwise the slot test and
        // the native result for the placement decide it.
        if (imageManager != null) {
            boolean specialSlot = imageManager.isSpecialSlot(placement);
            String pluginResult = NativeSdk.WVRbfsqgYSM(placement);
            triggered = ServiceRegistry.imageManager.shouldTrigger(specialSlot, placement, pluginResult);
        }
        // A triggered placement passes 10 as the last native argument, any other passes 0.
        String text = NativeSdk.waQRagTefuHEJHxUFcuy(placement, x, y, count, listener, triggered ? 10 : 0);
        if (text != null && text.length() > 0) {
            AdInfo adInfo = AdCore.getAdManager().findAdInfo(text);
            if (adInfo != null) {
                String textDebug = StringCodec.decode(new byte[]{}, 18) + adInfo;
                LogUtils.debug(StringCodec.decode(new byte[]{}, 126), textDebug);
                if (StringDecoder.decode(new byte[]{}, 206).equals(adInfo.getAdType())
                        || StringDecoder.decode(new byte[]{}, 224).equals(adInfo.getAdType())
                        || placement.equals(StringDecoder.decode(new byte[]{}, 104))) {
                    printDebug(placement);
                    Log.i(StringDecoder.decode(new byte[]{}, 249), StringCodec.decode(new byte[]{}, 96));
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 249), x + "");
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 71), y + "");
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 231), count + "");
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 113), listener + "");
                }
                adInfo.markLoaded();
                if (adInfo.getAdKind().equalsIgnoreCase(StringCodec.decode(new byte[]{}, 79))) {
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 20), String.valueOf(x));
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 233), String.valueOf(y));
                    adInfo.putParam(StringDecoder.decode(new byte[]{}, 132), String.valueOf(count));
                    adInfo.putParam(StringCodec.decode(new byte[]{}, 211), String.valueOf(listener));
                }
                // The ad opens with a listener that the manager creates for this ad, unlike
                // loadAdWithListener, which uses the caller's plugin.
                AdCore.getAdManager().openAdWithPlugin(adInfo, AdCore.getAdManager().createAdListener(adInfo));
                return true;
            }
        }
        String placementError = StringCodec.decode(new byte[]{}, 31) + placement + StringCodec.decode(new byte[]{}, 160);
        LogUtils.debug(StringCodec.decode(new byte[]{}, 67), placementError);
        return false;
    }

    public void setAdStateListener(AdStateListener listener) {
        // Every existing switch is replayed to the new listener before it is stored, in HashMap
        // order; a null listener is stored too and replaces the previous one.
        if (listener != null && switches.size() > 0) {
            for (Map.Entry<String, Boolean> entry : switches.entrySet()) {
                listener.onSwitchChanged(entry.getValue(), entry.getKey());
            }
        }
        this.stateListener = listener;
    }

    public boolean isAdLoaded(String id) {
        // A zero from the native check reports not loaded no matter what the native side holds.
        if (NativeCheck.OHAaH() == 0) {
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 252));
            return false;
        }
        return NativeSdk.dVLbThhJWVwFIURzZRm(id);
    }

    public boolean isRewardAd(String id) {
        // The answer comes entirely from the native side.
        return NativeSdk.ikrsNbDieJHATmXlNXpw(id);
    }

    public void addListener(AdEventListener listener) {
        // Duplicates are allowed, and a listener added twice gets each event twice.
        listeners.add(listener);
    }

    public void registerListener(AdEventListener listener) {
        addListener(listener);
    }

    public void removeListener(AdEventListener listener) {
        listeners.remove(listener);
    }

    public void setAdsHidden(boolean value) {
        // The same 1 or 0 goes to the bridge flag and to the native side, so both agree.
        SdkBridge.getInstance().hideAdFlag = value ? 1 : 0;
        NativeSdk.OIHieVxyEOSfXiYPP(value ? 1 : 0);
    }

    public void resetAdsHidden() {
        // Same as setAdsHidden(false).
        setAdsHidden(false);
    }

    public void showAdTip(AdInfo adInfo) {
        // adInfo must be non-null, since the callback loop dereferences it before the checks
        // below.
        CallbackManager.get().notifyAdDisplayed(adInfo);
        for (AdCallback callback : callbacks) {
            if (callback != null && adInfo.matchesCallback(callback.getCallbackId())) {
                callback.onTip();
                break;
            }
        }
        // Banner ads raise visibleCount; while it is above zero, going to the background marks no
        // pending ad, and onAdStatusChanged lowers it on OPENED.
        if (adInfo != null && adInfo.isBanner()) {
            visibleCount++;
        }
        // The overlay is shown only when the ad has a non-empty tip parameter and is one of two ad
        // types.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getParam(StringCodec.decode(new byte[]{}, 112)))) {
            String adType = adInfo.getAdType();
            if (adType.equals(StringCodec.decode(new byte[]{}, 50))
                    || adType.equals(StringCodec.decode(new byte[]{}, 150))) {
                // The reflective lookup comes first and the app's tracked activity is the
                // fallback; with neither, no overlay is added.
                Activity activity = findCurrentActivity();
                if (activity == null) activity = AppContextHolder.getAppInstance().getCurrentActivity();
                String activityDebug = StringDecoder.decode(new byte[]{}, 184) + activity;
                LogUtils.debug(StringCodec.decode(new byte[]{}, 56), activityDebug);
                if (null == activity) return;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Inflated with no parent and then added at full size; tipView is replaced on each
                // call, so an earlier overlay that is still attached is no longer referenced by
                // it.
                tipView = activity.getLayoutInflater().inflate(R.layout.kc5, null);
                TextView tipText = tipView.findViewById(R.id.tv_tip);
                activity.addContentView(tipView, params);
                tipText.setText(adInfo.getParam(StringDecoder.decode(new byte[]{}, 29)));
            }
        }
    }

    /** Returns the first activity record that is not paused, looked up through reflection. */
    public Activity findCurrentActivity() {
        Class<?> activityThreadClass;
        try {
            activityThreadClass = Class.forName(StringCodec.decode(new byte[]{}, 103));
            Method currentActivityThreadMethod = activityThreadClass.getMethod(StringCodec.decode(new byte[]{}, 146));
            // Any checked reflection failure below is logged and ends in null, and so does a map
            // in which every record is paused; unchecked exceptions such as a failed cast are not
            // caught and reach the caller.
            Object activityThread = currentActivityThreadMethod.invoke((Object) null);
            Field activitiesField = activityThreadClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 120));
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // When more than one record is unpaused, the map's iteration order decides which
            // activity is returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField(StringCodec.decode(new byte[]{}, 189));
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField(StringCodec.decode(new byte[]{}, 184));
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Puts the four values on the ad and opens it with its plugin. */
    public boolean notifyAdLoaded(AdInfo adInfo, int type, int override, int cpSpot, int clickArea) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 51), StringCodec.decode(new byte[]{}, 73));
        // A null ad logs and returns false; otherwise the four values are stored as strings and
        // the ad opens with a manager-created listener.
        if (adInfo != null) {
            String adInfoDebug = StringDecoder.decode(new byte[]{}, 234) + adInfo;
            LogUtils.debug(StringCodec.decode(new byte[]{}, 91), adInfoDebug);
            adInfo.putParam(StringDecoder.decode(new byte[]{}, 187), String.valueOf(type));
            adInfo.putParam(StringDecoder.decode(new byte[]{}, 8), String.valueOf(override));
            adInfo.putParam(StringCodec.decode(new byte[]{}, 135), String.valueOf(cpSpot));
            adInfo.putParam(StringDecoder.decode(new byte[]{}, 224), String.valueOf(clickArea));
            AdCore.getAdManager().openAdWithPlugin(adInfo, AdCore.getAdManager().createAdListener(adInfo));
            return true;
        }
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 176));
        return false;
    }

    public void notifyAdShown(AdInfo adInfo) {
        // Sends EVENT_NOTIFY to every listener only; callbacks and CallbackManager are not told.
        for (AdEventListener listener : listeners) {
            listener.onEventStatus(adInfo, AdInfo.EVENT_NOTIFY);
        }
    }

    /** Called when the loaded ad has been closed. */
    public void onAdClosed(AdInfo adInfo) {
        // A null ad does nothing; otherwise the order is native close, listeners' onEventBegin,
        // first matching callback, CallbackManager, then a possible follow-up ad.
        if (adInfo != null) {
            NativeSdk.FKRJLE(adInfo.getKey());
            if (listeners.size() > 0) {
                for (AdEventListener listener : listeners) {
                    listener.onEventBegin(adInfo);
                }
            }
            for (AdCallback callback : callbacks) {
                if (callback != null && adInfo.matchesCallback(callback.getCallbackId())) {
                    callback.onClosed();
                    break;
                }
            }
            CallbackManager.get().notifyAdClosed(adInfo);
            handleDownloadStatus(adInfo);
        }
    }

    /** After a close, shows the ad for the closed ad's url, if it is loaded, with a short delay. */
    public final void handleDownloadStatus(final AdInfo adInfo) {
        // Applies only to one ad kind, and not to one ad type within it.
        if (TextUtils.equals(adInfo.getAdKind(), StringDecoder.decode(new byte[]{}, 251)) && !TextUtils.equals(adInfo.getAdType(), StringDecoder.decode(new byte[]{}, 127))) {
            String placement = adInfo.getUrl();
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 252) + adInfo.getId(), StringCodec.decode(new byte[]{}, 247) + placement);
            // getUrl must not return null, because new StringBuilder(null) throws
            // NullPointerException; the emptiness check below only guards the append.
            StringBuilder sb = new StringBuilder(placement);
            // The suffix is added only to a non-empty placement that does not already contain the
            // marker, so the key never carries it twice.
            if (!TextUtils.isEmpty(placement) && !placement.contains(StringCodec.decode(new byte[]{}, 12))) {
                sb.append(StringCodec.decode(new byte[]{}, 58));
            }
            final String key = sb.toString();
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 102) + adInfo.getId(), StringCodec.decode(new byte[]{}, 209) + key);
            // The loaded check happens now, but the show runs 1500 ms later through showAdById,
            // which repeats loadAd and may return false if the state changed meanwhile.
            boolean isAdLoaded = isAdLoaded(key);
            if (isAdLoaded) {
                LogUtils.debug(StringCodec.decode(new byte[]{}, 92) + adInfo.getId(), StringDecoder.decode(new byte[]{}, 93) + placement + StringDecoder.decode(new byte[]{}, 225));
                printDebug(placement);
                UiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(StringCodec.decode(new byte[]{}, 157) + adInfo.getId(), StringDecoder.decode(new byte[]{}, 27) + key + StringCodec.decode(new byte[]{}, 134));
                        showAdById(key);
                    }
                }, 1500L);
            } else {
                LogUtils.debug(StringCodec.decode(new byte[]{}, 35) + adInfo.getId(), StringCodec.decode(new byte[]{}, 48) + key + StringDecoder.decode(new byte[]{}, 178));
            }
        }
    }

    /** Passes the ad's event type to the listeners and the matching callback. */
    public void onAdStatusChanged(AdInfo adInfo) {
        // Every listener gets the raw event type first; only OPENED and CLOSED go on to callbacks
        // and CallbackManager.
        if (listeners.size() > 0) {
            for (AdEventListener listener : listeners) {
                listener.onEventStatus(adInfo, adInfo.getEventType());
            }
        }
        String statusStr = StringDecoder.decode(new byte[]{}, 97) + adInfo.getEventType();
        LogUtils.debug(StringCodec.decode(new byte[]{}, 244), statusStr);
        if (adInfo.getEventType() == AdInfo.OPENED) {
            // Only banners lower the counter, and never below zero, which mirrors the increment in
            // showAdTip.
            if (adInfo.isBanner() && visibleCount > 0) {
                visibleCount--;
            }
            CallbackManager.get().notifyAdClicked(adInfo);
            for (AdCallback callback : callbacks) {
                if (callback != null && adInfo.matchesCallback(callback.getCallbackId())) {
                    callback.onOpened();
                    break;
                }
            }
        } else if (adInfo.getEventType() == AdInfo.CLOSED) {
            CallbackManager.get().notifyAdSuccess(adInfo);
            for (AdCallback callback : callbacks) {
                // CLOSED matches callbacks by index rather than by callback id, unlike the other
                // dispatches.
                if (callback != null && adInfo.getIndex() == callback.getIndex()) {
                    callback.onStatusChanged(adInfo);
                    break;
                }
            }
        }
    }

    /**
     * Banner count raised in showAdTip and lowered on OPENED; a non-zero value blocks marking a
     * pending ad.
     */
    public int visibleCount = 0;

    public boolean hasVisibleAds() {
        return visibleCount > 0;
    }

    public void activityOnDestroy(Activity activity) {
        AdCore.getAdManager().activityOnDestroy(activity);
    }

    public void attachActivity(Activity activity) {}

    public void onAdProgress(AdInfo adInfo, int progress) {}

    public void onAdFinished(AdInfo adInfo) {
        // The report runs inside the listener loop, so the ad is reported once per listener, for
        // example three times with three listeners, and not at all when no listener is registered.
        if (listeners.size() > 0) {
            for (AdEventListener listener : listeners) {
                listener.onEventEnd(adInfo);
                if (adInfo != null) {
                    AdStatReporter.reportAdInfo(adInfo);
                }
            }
        }
    }

    public void releaseCallback(AdCallback callback) {
        // A null callback or id does nothing; the callback itself stays in the callbacks list.
        if (callback != null && callback.getCallbackId() != null) {
            AdCore.getAdManager().onAdCommand(String.valueOf(callback.getCallbackId()));
        }
    }

    public void setSwitch(boolean value, String key) {
        // The value is stored before the current listener is told, so a listener set later still
        // gets it through the replay.
        switches.put(key, value);
        AdStateListener listener = this.stateListener;
        if (listener != null) {
            listener.onSwitchChanged(value, key);
        }
    }

    public void registerStatusListener(AdStatusListener listener) {
        addStatusListener(listener);
    }

    /**
     * Duplicates are allowed, and each copy receives every dispatch.
     */
    public final void addStatusListener(AdStatusListener listener) {
        statusListeners.add(listener);
    }

    /** Status 0 = load, 1 = show, 2 = close, 3 = progress. */
    public void dispatchStatus(int status, int progress) {
        List<AdStatusListener> current = statusListeners;
        if (current != null) {
            for (AdStatusListener listener : current) {
                // Status values other than 0 to 3 are ignored, and progress is used only for
                // status 3.
                switch (status) {
                    case 0:
                        listener.onAdLoad();
                        break;
                    case 1:
                        listener.onAdShow();
                        break;
                    case 2:
                        listener.onAdClose();
                        break;
                    case 3:
                        listener.onProgress(progress);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public boolean showAdWithListener(String placement, NativeAdListener plugin) {
        // Calls loadAdWithListener with every position value zero.
        return loadAdWithListener(placement, 0, 0, 0, 0, plugin);
    }

    public void notifyCallbackResult(final int callbackId, final String adTag, final AdInfo ad) {
        // Runs 10 ms later on the UI handler; every callback with this index gets onResult without
        // stopping at the first, and then CallbackManager completes the tag once.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Iteration holds the callbacks lock, which guards only against other code that
                // locks on the same list.
                synchronized (callbacks) {
                    for (AdCallback callback : callbacks) {
                        if (callback != null && callback.getIndex() == callbackId) {
                            callback.onResult(ad);
                        }
                    }
                }
                CallbackManager.get().notifyComplete(adTag);
            }
        }, 10L);
    }
}
