package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.sdk.init.AppContextHolder;
import app.sdk.init.StatsReporter;
import app.asset.crypto.DeviceUtils;
import app.asset.crypto.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

    public static final String appKeyName = i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 232);
    private static long startTime;
    private static boolean initialized = false;
    private static String currentPage = "";

    /**
     * Track an analytics event with duration-based parameters.
     * @param eventName the event name
     * @param duration duration in seconds
     */
    public static void logEvent(String eventName, int duration) {
        Log.i(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 194), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 198) + eventName);
        sendEvent(eventName, buildEventParams(eventName, duration));
    }

    /**
     * Initialize UMeng analytics SDK.
     * Repeat calls are ignored.
     *
     * @param context application context
     */
    public static void init(Context context) {
        if (initialized) return;
        initialized = true;

        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);

        String appKey = DeviceUtils.getMetaDataValue(context, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 232));
        String umengChannel = DeviceUtils.getMetaDataValue(context, i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 211));
        String channel = DeviceInfo.resolveChannel();

        LogUtils.debug2(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 75),
                i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 167) + channel);

        UMConfigure.init(context, appKey, channel, 1, umengChannel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * Build the parameter map for a duration-based analytics event.
     *
     * @param eventName event name (unused)
     * @param duration elapsed duration in seconds; 0 means measure it from the reporter's start time
     * @return parameter map to send with the event
     */
    private static HashMap<String, Object> buildEventParams(String eventName, int duration) {
        HashMap<String, Object> params = buildBaseParams(null);

        int elapsed = (int) (System.currentTimeMillis() - startTime);
        if (elapsed < 0) elapsed = 0;
        params.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 212), elapsed);

        int secondsFromStart;
        if (duration == 0) {
            secondsFromStart = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        } else {
            secondsFromStart = duration;
        }

        // Durations above 40 seconds are capped and reported under separate keys
        if (secondsFromStart > 40) {
            secondsFromStart = 40;
            params.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 29), secondsFromStart);
            params.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 233), secondsFromStart + "");
            params.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 73), i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 75));
        } else {
            params.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 164), secondsFromStart);
            params.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 53), secondsFromStart + "");
        }

        return params;
    }

    /**
     * Build event map with device identifiers and additional parameters.
     *
     * @param params additional parameters to include
     * @return complete event parameter map
     */
    public static HashMap<String, Object> buildEventMap(Map<String, Object> params) {
        HashMap<String, Object> eventParams = new HashMap<>();

        eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 243), DeviceInfo.getImei());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredCarrier())) {
            eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 240), DeviceInfo.getStoredCarrier());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredUuid())) {
            eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 226), DeviceInfo.getStoredUuid());
        }
        eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 5), DeviceInfo.getSubscriberId());

        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }

        return eventParams;
    }

    /**
     * Send an analytics event to UMeng.
     *
     * @param eventName event name
     * @param params event parameters
     */
    public static void sendEvent(String eventName, Map<String, Object> params) {
        Log.i(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 196),
                i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 203) + eventName + i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 168) + params);

        Context context = AppContextHolder.getAppInstance().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, buildEventMap(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    /**
     * Build base event parameters with device identifiers.
     *
     * @param params additional parameters to merge
     * @return base parameter map
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> params) {
        HashMap<String, Object> eventParams = new HashMap<>();

        eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 73), DeviceInfo.getImei());
        if (!TextUtils.isEmpty(DeviceInfo.getStoredCarrier())) {
            eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 236), DeviceInfo.getStoredCarrier());
        }
        if (!TextUtils.isEmpty(DeviceInfo.getStoredUuid())) {
            eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 207), DeviceInfo.getStoredUuid());
        }
        eventParams.put(i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2.iiIIIIII(new byte[]{}, 45), DeviceInfo.getSubscriberId());

        if (params != null) {
            for (String key : params.keySet()) {
                eventParams.put(key, params.get(key));
            }
        }

        return eventParams;
    }

    /**
     * Send an event with the default parameters.
     * For one specific event name, a value from DeviceInfo is stored first.
     *
     * @param eventName page/event name
     */
    public static void onPageStart(String eventName) {
        if (i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII.iiIIIIII(new byte[]{}, 80).equals(eventName)) {
            currentPage = DeviceInfo.getWifiSsid();
        }
        sendEvent(eventName, buildEventParams(eventName, 0));
    }

    /**
     * Send an event with additional parameters.
     *
     * @param eventName event name
     * @param params additional parameters
     */
    public static void logEventWithParams(String eventName, Map<String, Object> params) {
        Map<String, Object> eventParams = buildEventParams(eventName, 0);
        if (params != null) {
            eventParams.putAll(params);
        }
        sendEvent(eventName, eventParams);
    }

}
