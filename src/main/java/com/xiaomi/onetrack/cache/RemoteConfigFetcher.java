/*
 * Requests remote configuration entries for a list of keys, throttles repeat requests per key, and
 * stores the parsed results as CacheEntry objects in ConfigStore. fetchConfig checks whether the
 * cached entry is stale and, if so, calls requestConfig, which sends device and app parameters
 * plus the keys' cached values through HttpRequester.send. handleResponse then checks the result
 * code, marks the keys as fetched and calls parseConfigs, which routes each item by version and
 * type to a full, ruled or minimal save, and stores default entries for requested keys that the
 * response left out. The shared static state is the single-request flag, the per-key next-fetch
 * times and enabledMap. ConfigHandler runs on the main looper and hands posted response strings to
 * a background task.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.UrlManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import obfuscation.strings.runtime.decoder.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decoder.impl.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigFetcher {
    /**
     * 172800000 ms is two days; isCacheStale compares against the same value written as a literal.
     */
    private static final long MAX_EXPIRE_AHEAD_MS = 172800000L;
    /**
     * saveConfigItem stores type 0 and 1 items as ruled configs and type 2 items as full configs,
     * and logs and drops any other type.
     */
    private static final int TYPE_RULES_DEFAULT = 0;
    private static final int TYPE_RULES = 1;
    private static final int TYPE_FULL = 2;
    /**
     * parsePriority and saveEntries use the same literal 100 as the default and the upper bound of
     * sampleRate.
     */
    private static final int MAX_PRIORITY = 100;
    /**
     * Thirty minutes: markFetched sets a key's next allowed request to now plus this value, and
     * isFetchDue reads it back.
     */
    private static final long FETCH_INTERVAL_MS = 1800000L;
    /**
     * ConfigHandler acts only on messages whose what is 0, which matches this value.
     */
    private static final int MSG_PROCESS_CONFIG = 0;
    /**
     * Set by requestConfig through compareAndSet and cleared in its finally block, so at most one
     * request is in flight across all threads.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    // key -> earliest time at which the key may be requested again
    private static ConcurrentHashMap<String, Long> nextFetchTimes = new ConcurrentHashMap<>();
    /**
     * Created at class load and bound to the main looper, so handleMessage runs on the main thread
     * and must pass heavy work elsewhere.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper(), null);
    /**
     * This class only hands the map out through getEnabledMap; callers read and write it directly.
     */
    private static ConcurrentHashMap<String, Boolean> enabledMap = new ConcurrentHashMap<>();
    private static final String TAG = StringDecoder.decode(new byte[]{}, 229);
    public static final String KEY_APP_ID = ByteStringDecoder.decode(new byte[]{}, 113);
    public static final String KEY_EVENTS = ByteStringDecoder.decode(new byte[]{}, 150);
    public static final String KEY_EVENT_NAME = StringDecoder.decode(new byte[]{}, 56);
    public static final String KEY_SAMPLE_RATE = StringDecoder.decode(new byte[]{}, 237);
    public static final String KEY_DISABLED_EVENTS = StringDecoder.decode(new byte[]{}, 14);
    public static final String KEY_CUSTOM_PARAMS = ByteStringDecoder.decode(new byte[]{}, 34);
    public static final String KEY_VERSION = StringDecoder.decode(new byte[]{}, 4);
    private static final String KEY_LAST_UPDATE = ByteStringDecoder.decode(new byte[]{}, 216);
    private static final String KEY_UID = StringDecoder.decode(new byte[]{}, 108);
    private static final String KEY_CONFIGS = StringDecoder.decode(new byte[]{}, 117);
    public static final String KEY_TYPE = ByteStringDecoder.decode(new byte[]{}, 19);
    private static final String KEY_CODE = StringDecoder.decode(new byte[]{}, 94);
    private static final String KEY_DATA = ByteStringDecoder.decode(new byte[]{}, 239);
    private static final String KEY_REQUEST_PARAMS = StringDecoder.decode(new byte[]{}, 183);
    private static final String KEY_RESULT = StringDecoder.decode(new byte[]{}, 205);

    /**
     * Receives the raw response string on the main thread and pushes its processing onto
     * TaskExecutor through a MessageTask.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        public ConfigHandler(Looper looper, ConfigResponseTask task) {
            this(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 72), ByteStringDecoder.decode(new byte[]{}, 203) + msg.what);
            // Messages with any other what value are logged and ignored.
            if (msg.what == 0) {
                if (msg.obj != null) {
                    try {
                        // A non-String obj throws ClassCastException, which the catch below logs
                        // instead of letting it reach the looper.
                        String content = (String) msg.obj;
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 102) + content);
                        TaskExecutor.execute(new MessageTask(this, content));
                    } catch (Exception e) {
                        Logger2.error(ByteStringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 166) + e.getMessage());
                    }
                } else {
                    Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 97), ByteStringDecoder.decode(new byte[]{}, 222));
                }
            }
        }
    }

    public static ConcurrentHashMap<String, Boolean> getEnabledMap() {
        return enabledMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * True means the key is not inside its 30 minute throttle window; it does not look at the
     * cached entry's expiry.
     */
    public static boolean shouldFetch(String list) {
        return isFetchDue(list);
    }

    /**
     * Offline it returns false, so fetchConfig never starts a request without a network. A missing
     * entry counts as stale. Otherwise the entry's timestamp, which parseConfigs sets to an expiry
     * time, decides: with an expiry at now plus 36 hours the entry is fresh, at now minus one
     * minute it is stale, and at now plus 72 hours it is also stale because it lies more than two
     * days ahead.
     */
    private static boolean isCacheStale(String cacheKey) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 171), ByteStringDecoder.decode(new byte[]{}, 152));
            return false;
        }
        CacheEntry config = ConfigStore.getInstance().getEntry(cacheKey);
        if (config == null) {
            return true;
        }
        long expireTime = config.timestamp;
        // stale when already expired or when the stored expiry lies implausibly far in the future
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > 172800000L;
    }

    private static boolean isFetchDue(String key) {
        Long nextTime = nextFetchTimes.get(key);
        // Example: markFetched at time T stores T+30min. At T+10min the difference is 20 minutes,
        // so the key is not due. At T+31min the difference is negative, so it is due. If the clock
        // has moved back so that the difference exceeds 30 minutes, the key is also due.
        return nextTime == null || nextTime - System.currentTimeMillis() < 0 || nextTime - System.currentTimeMillis() > FETCH_INTERVAL_MS;
    }

    /**
     * Skips both the staleness check and the throttle and requests every key in the list. The raw
     * List is passed on as a list of strings.
     */
    public static void fetchConfigs(List list) {
        requestConfig(list);
    }

    /**
     * Wraps the single key in a fresh list, so removeAndSave can later edit that list without
     * touching the caller's data.
     */
    public static void fetchConfig(String configKey) {
        if (isCacheStale(configKey)) {
            List<String> keyList = new ArrayList<>();
            keyList.add(configKey);
            requestConfig(keyList);
            return;
        }
        Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 43));
    }

    /**
     * Produces a JSON array with one object per key, pairing the key with its currently cached
     * value from ConfigStore. An exception ends the loop early, and the objects built up to that
     * point are still returned as the body.
     */
    private static String buildRequestBody(List<String> keys) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                String key = keys.get(i);
                jsonObject.put(StringDecoder.decode(new byte[]{}, 95), key);
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 5), ConfigStore.getInstance().getValue(key));
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * Moves response parsing off the calling thread by wrapping the content in a
     * ConfigResponseTask.
     */
    public static void processResponseAsync(String content) {
        TaskExecutor.execute(new ConfigResponseTask(content));
    }

    /**
     * Empty content and a non-zero result code both return without marking the keys, so those keys
     * stay due for the next request. After a success code the keys are throttled before parsing
     * starts, so a later parse exception, which is only logged here, still keeps them from being
     * requested for 30 minutes.
     */
    public static void handleResponse(String content, List<String> keys) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            int errCode = jsonObject.optInt(ByteStringDecoder.decode(new byte[]{}, 214));
            if (errCode != 0) {
                return;
            }
            markFetched(keys);
            JSONObject dataObj = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 80));
            JSONArray array = dataObj.optJSONArray(StringDecoder.decode(new byte[]{}, 213));
            parseConfigs(array, keys);
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 127), ByteStringDecoder.decode(new byte[]{}, 54) + e.toString());
        }
    }

    /**
     * Every key gets the same next time, current time plus 30 minutes; a null or empty list
     * changes nothing.
     */
    private static void markFetched(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            nextFetchTimes.put(keys.get(i), System.currentTimeMillis() + FETCH_INTERVAL_MS);
        }
    }

    /**
     * Builds the request parameters, sends them to the config URL, and passes the response string
     * straight to handleResponse on the same thread. Nothing is sent when the preference check
     * reports the feature disabled.
     */
    private static void requestConfig(List<String> keys) {
        Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 133) + keys.toString());
        if (PrefUtils.isDisabled(StringDecoder.decode(new byte[]{}, 63))) {
            return;
        }
        // only one request at a time
        if (!requesting.compareAndSet(false, true)) {
            // A caller that loses the race returns at once; its keys are neither queued nor
            // marked, so they remain due for a later call.
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(StringDecoder.decode(new byte[]{}, 137), OaidManager.getInstance().getOaid(context));
            params.put(StringDecoder.decode(new byte[]{}, 60), PrefUtils.getOsVersion());
            params.put(ByteStringDecoder.decode(new byte[]{}, 47), PrefUtils.getModel());
            // One of two fixed values is sent, depending on whether the international flag is set.
            params.put(StringDecoder.decode(new byte[]{}, 181), PrefUtils.isInternational() ? StringDecoder.decode(new byte[]{}, 123) : ByteStringDecoder.decode(new byte[]{}, 80));
            params.put(ByteStringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 65));
            params.put(StringDecoder.decode(new byte[]{}, 229), AppContext.getAppId());
            params.put(StringDecoder.decode(new byte[]{}, 112), PrefUtils.getRegion());
            params.put(ByteStringDecoder.decode(new byte[]{}, 226), DeviceUtil.getDeviceId());
            params.put(ByteStringDecoder.decode(new byte[]{}, 219), PrefUtils.getSystemVersion());
            // The body carries every requested key together with its cached value, built by
            // buildRequestBody.
            params.put(ByteStringDecoder.decode(new byte[]{}, 16), buildRequestBody(keys));
            params.put(ByteStringDecoder.decode(new byte[]{}, 86), AppContext.getAppVersion());
            params.put(ByteStringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 174));
            params.put(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 215));
            String url = UrlManager.getInstance().getConfigUrl();
            Logger2.debug(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 123) + url);
            String accessUrl = HttpRequester.send(url, params, true);
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 48) + accessUrl);
            handleResponse(accessUrl, keys);
        } catch (Exception e) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 7) + e.getMessage());
        } finally {
            // Cleared on every path, including exceptions, so a failed request cannot block later
            // ones.
            requesting.set(false);
        }
    }

    private static void parseConfigs(JSONArray configArr, List<String> keys) throws JSONException {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 233));
        // entries stay valid for one day plus a random extra of up to one day
        Random random = new Random();
        // The largest value is 86400000 + 86399999 ms, just under two days, so fresh entries
        // always stay inside isCacheStale's two day limit. For example, nextInt returning 43200000
        // gives an expiry 36 hours from now. Every item in this response shares the same expiry.
        long next = 86400000L + random.nextInt(86400000);
        long configAliveTime = System.currentTimeMillis() + next;
        // A null or empty array means the server returned nothing for these keys, so each
        // requested key is stored as a default entry.
        if (configArr != null && configArr.length() > 0) {
            List<String> parsedKeys = new ArrayList<>();
            for (int i = 0; i < configArr.length(); i++) {
                JSONObject configObj = configArr.optJSONObject(i);
                // A non-object element yields an empty key and is skipped without being saved or
                // counted as parsed.
                String key = configObj == null ? "" : configObj.optString(StringDecoder.decode(new byte[]{}, 70));
                Logger2.debug(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 9) + key);
                if (!TextUtils.isEmpty(key)) {
                    parsedKeys.add(key);
                    saveConfigItem(key, configObj, configAliveTime);
                }
            }
            // Afterwards, requested keys that did not appear among the parsed keys receive default
            // entries.
            removeAndSave(keys, configAliveTime, parsedKeys);
            return;
        }
        saveEntries(keys, configAliveTime);
    }

    /**
     * Compares the item's version with the cached one. With oldVer 3 and newVer 3, only the expiry
     * is refreshed. With oldVer 3 and newVer 5 and type 2, the item is merged and saved in full.
     * When oldVer is 0 or lower, the version check is skipped and the type decides.
     */
    private static void saveConfigItem(String key, JSONObject configItem, long aliveTime) throws JSONException {
        int newVer = configItem == null ? 0 : configItem.optInt(StringDecoder.decode(new byte[]{}, 168));
        int oldVer = ConfigStore.getInstance().getIntValue(key);
        Logger2.debug(StringDecoder.decode(new byte[]{}, 71), ByteStringDecoder.decode(new byte[]{}, 98) + oldVer + StringDecoder.decode(new byte[]{}, 191) + newVer);
        // not newer than the cached version: only refresh the expiry
        if (oldVer > 0 && newVer <= oldVer) {
            saveMinimalConfig(configItem, aliveTime);
            return;
        }
        int type = configItem != null ? configItem.optInt(StringDecoder.decode(new byte[]{}, 3)) : -1;
        Logger2.debug(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 83) + type);
        // A null item gives type -1 and falls into the ignored branch, so no entry is saved for
        // it.
        if (type != 0 && type != 1) {
            if (type == 2) {
                saveFullConfig(configItem, aliveTime);
                return;
            } else {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 207));
                return;
            }
        }
        saveRuledConfig(configItem, aliveTime, newVer);
    }

    /**
     * Saves only when the item carries the required field. Its data comes from mergeConfig, which
     * combines the cached array with the new one; if mergeConfig fails it returns null, and the
     * entry is saved with null data.
     */
    private static void saveFullConfig(JSONObject configItem, long aliveTime) {
        List<CacheEntry> configs = new ArrayList<>();
        if (configItem != null && configItem.has(StringDecoder.decode(new byte[]{}, 164))) {
            CacheEntry item = new CacheEntry();
            item.sessionId = configItem.optString(StringDecoder.decode(new byte[]{}, 224));
            item.key = configItem.optString(StringDecoder.decode(new byte[]{}, 241));
            item.sampleRate = parsePriority(configItem);
            item.timestamp = aliveTime;
            item.data = mergeConfig(item.key, configItem);
            configs.add(item);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 73), ByteStringDecoder.decode(new byte[]{}, 172));
        }
        if (!configs.isEmpty()) {
            ConfigStore.getInstance().saveEntriesAsync(configs);
        } else {
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 122));
        }
    }

    /**
     * The saved entry carries only the key and the new expiry. Any other content is left to
     * whatever ConfigStore keeps for that key.
     */
    private static void saveMinimalConfig(JSONObject configItem, long aliveTime) {
        List<CacheEntry> configs = new ArrayList<>();
        if (configItem != null) {
            CacheEntry item = new CacheEntry();
            item.key = configItem.optString(ByteStringDecoder.decode(new byte[]{}, 225));
            item.timestamp = aliveTime;
            configs.add(item);
        }
        if (!configs.isEmpty()) {
            ConfigStore.getInstance().saveEntriesAsync(configs);
        } else {
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 70), ByteStringDecoder.decode(new byte[]{}, 185));
        }
    }

    /**
     * Stores the item's own JSON as the entry data. When the item lacks the array, the cached
     * entry's array is copied into configItem first, which changes the caller's object.
     */
    private static void saveRuledConfig(JSONObject configItem, long aliveTime, int newVer) throws JSONException {
        CacheEntry oldContent;
        List<CacheEntry> configs = new ArrayList<>();
        if (configItem != null) {
            CacheEntry item = new CacheEntry();
            item.sessionId = configItem.optString(StringDecoder.decode(new byte[]{}, 41));
            item.key = configItem.optString(ByteStringDecoder.decode(new byte[]{}, 212));
            item.sampleRate = parsePriority(configItem);
            item.timestamp = aliveTime;
            // carry over the cached array when the new item does not bring its own
            if (!configItem.has(StringDecoder.decode(new byte[]{}, 150)) && (oldContent = ConfigStore.getInstance().getEntry(item.key)) != null && oldContent.data != null && oldContent.data.optJSONArray(StringDecoder.decode(new byte[]{}, 138)) != null) {
                JSONArray oldRules = oldContent.data.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 85));
                configItem.put(ByteStringDecoder.decode(new byte[]{}, 236), oldRules);
            }
            item.data = configItem;
            configs.add(item);
        }
        if (!configs.isEmpty()) {
            ConfigStore.getInstance().saveEntriesAsync(configs);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 109));
        }
    }

    /**
     * Falls back to 100 when the field is missing or out of range. For example, 40 stays 40, while
     * 150 and -5 both become 100.
     */
    private static int parsePriority(JSONObject configItem) {
        int priority = 100;
        try {
            priority = configItem.optInt(ByteStringDecoder.decode(new byte[]{}, 152), 100);
            if (priority < 0 || priority > 100) {
                priority = 100;
            }
        } catch (Exception e) {
            Logger2.debug(ByteStringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 235) + e.getMessage());
        }
        return priority;
    }

    /**
     * Writes the merged array back into newConfig under its array field and returns that same
     * object. Any exception is logged and null is returned.
     */
    private static JSONObject mergeConfig(String key, JSONObject newConfig) {
        try {
            CacheEntry oldConfig = ConfigStore.getInstance().getEntry(key);
            JSONArray oldArr = oldConfig != null && oldConfig.data != null ? oldConfig.data.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 233)) : null;
            JSONArray newArr = newConfig.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 54));
            JSONArray mergeArr = mergeArrays(oldArr, newArr);
            newConfig.put(ByteStringDecoder.decode(new byte[]{}, 103), mergeArr);
            return newConfig;
        } catch (Exception e) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 168) + e.toString());
            return null;
        }
    }

    /**
     * Starts from the old array itself. For each new element, it removes the first old element
     * with an equal id, then appends the new element only if the field check below passes. For
     * example, with old [a, b] and new [b2], where b2 shares b's id, a passing check gives [a, b2]
     * and a failing check gives [a]. This lets an update delete an element without replacing it.
     * Replaced elements move to the end of the array.
     */
    private static JSONArray mergeArrays(JSONArray oldArr, JSONArray newArr) {
        JSONArray mergeResult = oldArr;
        int i = 0;
        while (true) {
            try {
                if (newArr == null || i >= newArr.length()) {
                    break;
                }
                JSONObject newObj = newArr.optJSONObject(i);
                String newUid = newObj.optString(StringDecoder.decode(new byte[]{}, 243));
                // drop the old element with the same id; the new one replaces it
                int j = 0;
                while (true) {
                    if (mergeResult == null || j >= mergeResult.length()) {
                        break;
                    }
                    JSONObject oldObj = mergeResult.optJSONObject(j);
                    String oldUid = oldObj.optString(StringDecoder.decode(new byte[]{}, 180));
                    if (TextUtils.equals(newUid, oldUid)) {
                        mergeResult.remove(j);
                        break;
                    }
                    j++;
                }
                if (!newObj.has(ByteStringDecoder.decode(new byte[]{}, 217)) || (newObj.has(ByteStringDecoder.decode(new byte[]{}, 144)) && !TextUtils.equals(newObj.optString(ByteStringDecoder.decode(new byte[]{}, 30)), ByteStringDecoder.decode(new byte[]{}, 17)))) {
                    if (mergeResult == null) {
                        mergeResult = new JSONArray();
                    }
                    mergeResult.put(newObj);
                }
                i++;
            } catch (Exception e) {
                Logger2.error(ByteStringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 223) + e.toString());
                return mergeResult;
            }
        }
        return mergeResult;
    }

    /**
     * Example: keys [a, b, c] with parsed [a, c] gives a size mismatch, so removeAll leaves [b]
     * and b is stored as a default entry. removeAll edits the list passed down from requestConfig.
     */
    private static void removeAndSave(List<String> keys, long aliveTime, List<String> existedKeys) {
        try {
            // keys missing from the response are stored as default entries
            if (keys.size() != existedKeys.size()) {
                keys.removeAll(existedKeys);
                saveEntries(keys, aliveTime);
            }
        } catch (Exception e) {
            Logger2.error(ByteStringDecoder.decode(new byte[]{}, 202), ByteStringDecoder.decode(new byte[]{}, 255) + e.toString());
        }
    }

    /**
     * Default entries have sampleRate 100, no data and the shared expiry. isCacheStale therefore
     * treats these keys as fresh until that expiry, which stops repeated requests for keys the
     * server does not serve.
     */
    private static void saveEntries(List<String> keys, long aliveTime) {
        try {
            List<CacheEntry> saveItems = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                CacheEntry item = new CacheEntry();
                item.key = keys.get(i);
                item.sampleRate = 100;
                item.timestamp = aliveTime;
                saveItems.add(item);
            }
            ConfigStore.getInstance().saveEntriesAsync(saveItems);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 165) + e.toString());
        }
    }

    /**
     * Parses a single config object on a background thread through a ConfigItemTask.
     */
    public static void processConfigAsync(JSONObject json) {
        TaskExecutor.execute(new ConfigItemTask(json));
    }
}
