/*
 * A static facade that forwards analytics events to AnalyticsHub together with the application
 * from AppContextHolder. Each public method catches Throwable and prints it, so reporting failures
 * never reach the caller. trackEventWithDeviceInfo adds four RemoteConfig values, but only for one
 * decoded event key; any other key is sent without parameters.
 */
package com.kz.analytics;

import android.text.TextUtils;

import com.config.RemoteConfig;
import com.talmetec.AnalyticsHub;

import app.sdk.init.AppContextHolder;
import app.strings.codec.impl.decoder.StringDecoder;
import app.strings.codec.impl.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据分析上报服务
 */
public final class AnalyticsTracker {
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static boolean initialized;

    private AnalyticsTracker() {
    }

    public static void trackEvent(String eventKey, Map<String, Object> eventParams) {
        try {
            // Values are converted with string concatenation, so Integer 5 becomes "5" and a null
            // value becomes the text "null".
            HashMap<String, String> params = new HashMap<String, String>();
            // A null eventParams still sends the event, with an empty map.
            if (eventParams != null) {
                for (String key : eventParams.keySet()) {
                    params.put(key, "" + eventParams.get(key));
                }
            }
            AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getApplication(), eventKey, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void trackEventWithDeviceInfo(String eventKey) {
        HashMap<String, String> params;
        try {
            // TextUtils.equals accepts nulls, so a null eventKey takes the plain, parameter-free
            // path.
            if (!TextUtils.equals(eventKey, StringDecoder2.decode(new byte[]{}, 38))) {
                AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getApplication(), eventKey);
                return;
            }
            params = new HashMap<String, String>();
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        // Each of the four steps decodes a key, fetches a config value and stores it. A failure in
        // any step returns early, so a partly filled map is never sent.
        String key1 = StringDecoder2.decode(new byte[]{}, 46);
        try {
            String value = RemoteConfig.fetchConfig(StringDecoder.decode(new byte[]{}, 91));
            params.put(key1, value);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String key2 = StringDecoder2.decode(new byte[]{}, 9);
        try {
            String value = RemoteConfig.fetchConfig(StringDecoder.decode(new byte[]{}, 216));
            params.put(key2, value);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String key3 = StringDecoder.decode(new byte[]{}, 8);
        try {
            String value = RemoteConfig.fetchConfig(StringDecoder2.decode(new byte[]{}, 232));
            params.put(key3, value);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        String key4 = StringDecoder2.decode(new byte[]{}, 169);
        try {
            String value = RemoteConfig.fetchConfig(StringDecoder.decode(new byte[]{}, 185));
            params.put(key4, value);
            // The event is sent only after all four values have been added.
            AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getApplication(), eventKey, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The params map is passed on unchanged, so a null map goes through to AnalyticsHub as null.
     */
    public static void trackEventWithParams(String eventKey, HashMap<String, String> params) {
        try {
            AnalyticsHub.getInstance().event(AppContextHolder.getAppInstance().getApplication(), eventKey, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void checkInitialized() {
        boolean initialized = AnalyticsTracker.initialized;
    }

}
