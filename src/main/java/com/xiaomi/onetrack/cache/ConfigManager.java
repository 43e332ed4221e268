/*
 * Keeps a server-supplied config cached through AppInfo and decides when to refresh it.
 * refreshIfDue requests a new config only when the network is up and the cached copy is missing or
 * outside its expiry window. requestConfig posts device and app parameters to the ServerConfig
 * URL, and applyResponse stores the returned data along with a new expiry one to two days ahead.
 * getThresholds parses priority-to-interval pairs from the cached config into a static map once,
 * and falls back to fixed defaults.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.ServerConfig;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    /**
     * getThresholds fills this map on the first parse that yields a valid pair, and nothing in
     * this class clears it, so a later config does not change it within the process.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalMap = new ConcurrentHashMap<>();
    /**
     * 48 hours in milliseconds; a stored expiry further ahead than this is treated as invalid.
     */
    private static final long MAX_EXPIRE_SPAN = 172800000L;
    public static final String CONFIG_KEY = i11IIii_2.iiIIIIII(new byte[]{}, 114);
    private static final String LOCAL_KEY = iiIIIIII.iiIIIIII(new byte[]{}, 70);
    private static final String REMOTE_KEY = i11IIii_2.iiIIIIII(new byte[]{}, 170);
    private static final String CACHE_KEY = i11IIii_2.iiIIIIII(new byte[]{}, 72);
    private static final String EXTRA_KEY = iiIIIIII.iiIIIIII(new byte[]{}, 100);

    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    public static void refreshIfDue() {
        if (isConfigExpired()) {
            requestConfig();
        } else {
            Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 215), i11IIii_2.iiIIIIII(new byte[]{}, 40));
        }
    }

    public static Map<Integer, Integer> getThresholds() {
        try {
            // Once the map is filled, the shared static map itself is returned rather than a copy.
            if (!intervalMap.isEmpty()) {
                return intervalMap;
            }
            String config = AppInfo.getCachedConfig();
            if (!TextUtils.isEmpty(config)) {
                JSONObject json = new JSONObject(config);
                JSONArray configArray = json.optJSONArray(iiIIIIII.iiIIIIII(new byte[]{}, 36));
                // If the array is missing, optJSONArray returns null and this loop throws. The
                // catch below logs the error and the defaults are returned.
                for (int i = 0; i < configArray.length(); i++) {
                    JSONObject obj = configArray.getJSONObject(i);
                    int priority = obj.optInt(i11IIii_2.iiIIIIII(new byte[]{}, 167));
                    int interval = obj.optInt(iiIIIIII.iiIIIIII(new byte[]{}, 148));
                    // Pairs with a zero, negative or absent priority or interval are skipped,
                    // since optInt gives 0 for an absent key.
                    if (priority > 0 && interval > 0) {
                        intervalMap.put(priority, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 245), i11IIii_2.iiIIIIII(new byte[]{}, 239) + e.toString());
        }
        // An empty map, whether from no cached config, no valid pairs or a parse error, yields a
        // new default map on each call that is never stored.
        return intervalMap.isEmpty() ? defaultThresholds() : intervalMap;
    }

    /**
     * Bypasses the expiry and network checks in refreshIfDue and requests at once.
     */
    public static void fetchNow() {
        requestConfig();
    }

    private static boolean isConfigExpired() {
        // Without a network it reports not expired, so refreshIfDue makes no request.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.warn(iiIIIIII.iiIIIIII(new byte[]{}, 69), i11IIii_2.iiIIIIII(new byte[]{}, 8));
            return false;
        }
        String config = AppInfo.getCachedConfig();
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        // Expired when the stored time has passed or lies implausibly far in the future
        long expiredTime = AppInfo.getConfigExpireTime();
        // Example: an expiry of now plus 50 hours exceeds the 48-hour span and counts as expired,
        // while now plus 30 hours is kept.
        if (expiredTime < System.currentTimeMillis() || expiredTime - System.currentTimeMillis() > MAX_EXPIRE_SPAN) {
            return true;
        }
        return false;
    }

    private static void requestConfig() {
        // When this preference flag is enabled, every request is suppressed.
        if (PrefUtils.isEnabled(i11IIii_2.iiIIIIII(new byte[]{}, 65))) {
            return;
        }
        Map<String, String> params = new HashMap();
        try {
            Context context = AppContext.getContext();
            params.put(iiIIIIII.iiIIIIII(new byte[]{}, 102), OaidManager.getInstance().getOaid(context));
            params.put(i11IIii_2.iiIIIIII(new byte[]{}, 65), PrefUtils.getDeviceId());
            params.put(iiIIIIII.iiIIIIII(new byte[]{}, 72), PrefUtils.getMacAddress());
            params.put(i11IIii_2.iiIIIIII(new byte[]{}, 34), PrefUtils.isMiuiRom() ? i11IIii_2.iiIIIIII(new byte[]{}, 54) : i11IIii_2.iiIIIIII(new byte[]{}, 195));
            params.put(iiIIIIII.iiIIIIII(new byte[]{}, 55), iiIIIIII.iiIIIIII(new byte[]{}, 24));
            params.put(iiIIIIII.iiIIIIII(new byte[]{}, 215), AppContext.getAppKey());
            params.put(iiIIIIII.iiIIIIII(new byte[]{}, 116), PrefUtils.getRegion());
            params.put(i11IIii_2.iiIIIIII(new byte[]{}, 23), DeviceUtil.getDeviceInfo());
            params.put(i11IIii_2.iiIIIIII(new byte[]{}, 122), PrefUtils.getLanguage());
            params.put(iiIIIIII.iiIIIIII(new byte[]{}, 185), i11IIii_2.iiIIIIII(new byte[]{}, 85));
            String url = ServerConfig.getInstance().getUrl();
            // An IOException here is logged and dropped, leaving the cached config and its expiry
            // unchanged, so the next refreshIfDue tries again if the config is still expired.
            String response = HttpRequester.send(url, params, true);
            Logger2.debug(i11IIii_2.iiIIIIII(new byte[]{}, 217), iiIIIIII.iiIIIIII(new byte[]{}, 67) + url + i11IIii_2.iiIIIIII(new byte[]{}, 113) + response);
            applyResponse(response);
        } catch (IOException e) {
            Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 85), iiIIIIII.iiIIIIII(new byte[]{}, 128) + e.toString());
        }
    }

    private static HashMap<Integer, Integer> defaultThresholds() {
        HashMap<Integer, Integer> defaultMap = new HashMap<>();
        // Fallback priority-to-interval pairs: 1 maps to 1000, 2 to 15000 and 3 to 900000.
        defaultMap.put(Integer.valueOf(1), 1000);
        defaultMap.put(Integer.valueOf(2), 15000);
        defaultMap.put(Integer.valueOf(3), 900000);
        return defaultMap;
    }

    private static void applyResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // The response is applied only when its status field is 0, or when that field is
            // absent, since optInt returns 0 in that case.
            if (json.optInt(i11IIii_2.iiIIIIII(new byte[]{}, 104)) == 0) {
                String configId = json.optString(iiIIIIII.iiIIIIII(new byte[]{}, 137));
                JSONObject data = json.optJSONObject(iiIIIIII.iiIIIIII(new byte[]{}, 139));
                if (data != null) {
                    JSONObject remConfig = data.optJSONObject(i11IIii_2.iiIIIIII(new byte[]{}, 212));
                    if (remConfig != null) {
                        // The nested object goes to ServerConfig first, and the whole data object,
                        // including that nested object, is then cached.
                        ServerConfig.getInstance().applyConfig(remConfig);
                    }
                    AppInfo.setConfigJson(data.toString());
                    AppInfo.setConfigId(configId);
                }
                // Next refresh between one and two days from now
                AppInfo.setConfigExpireTime(System.currentTimeMillis() + 86400000 + new Random().nextInt(86400000));
            }
        } catch (JSONException e) {
            Logger2.debug(iiIIIIII.iiIIIIII(new byte[]{}, 97), i11IIii_2.iiIIIIII(new byte[]{}, 122) + e.toString());
        }
    }
}
