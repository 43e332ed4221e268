/*
 * Keeps a set of ids and a JSON array of named entries in static fields, saves each change through
 * MmkvStore and restores them in loadState. Incoming maps reach applyConfig directly or through
 * onDataReceived, which either sets the user id or forwards the map. That path updates the ids, or
 * updates or appends an entry matched by name. reportStatus drops expired entries and merges the
 * ids, the entries and any extra params from LocalDataStore into one map for SessionTracker. All
 * state is static, so every instance and caller shares it.
 */
package app.remote.config;

import android.os.Build;
import android.text.TextUtils;

import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.NetworkClock;

import app.core.util.LocalDataStore;

import sdk.shared.strings.codec.impl.StringDecoder;
import sdk.shared.strings.codec.impl.TextDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds ids and config entries, persists them and adds them to status reports.
 */
public class TrackingConfig {
    
    public static TrackingConfig instance;

    /**
     * Set once removeExpired has run with a nonzero network time, so the expiry pass happens at
     * most once per process.
     */
    public static boolean expiryChecked;

    /**
     * Created lazily on first call; the instance has no fields of its own, since every method
     * works on the static state.
     */
    public static TrackingConfig getInstance() {
        if (instance == null) {
            instance = new TrackingConfig();
        }
        return instance;
    }

    public static String userId = "";
    public static String deviceId = "";
    public static String channelId = "";
    public static String version = "";
    public static JSONArray entries;

    /**
     * TextUtils.isEmpty is true for null as well as "", so an empty value is never written and the
     * earlier stored value stays in place.
     */
    public static void saveString(String key, String val) {
        if (!TextUtils.isEmpty(val)) {
            MmkvStore.putString(key, val);
        }
    }

    /**
     * The id block, the typed-id block and the entry block each run only when their own key is
     * present, so one map can update several of them. A non-String value makes a cast throw, and
     * the catch then skips every block after that point.
     */
    public static void applyConfig(Map<String, Object> data) {
        try {
            if (data.containsKey(StringDecoder.decode(new byte[]{}, 218))) {
                userId = (String) data.get(TextDecoder.decode(new byte[]{}, 62));
                saveString(TextDecoder.decode(new byte[]{}, 117), userId);
            }
            if (data.containsKey(StringDecoder.decode(new byte[]{}, 151))) {
                String idType = (String) data.get(TextDecoder.decode(new byte[]{}, 198));
                String appId = (String) data.get(StringDecoder.decode(new byte[]{}, 12));
                // The type value chooses which of the three ids receives the value; an unmatched
                // type changes nothing.
                if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 129), idType)) {
                    deviceId = appId;
                    saveString(StringDecoder.decode(new byte[]{}, 169), deviceId);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 155), idType)) {
                    channelId = appId;
                    saveString(TextDecoder.decode(new byte[]{}, 141), channelId);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 92), idType)) {
                    version = appId;
                    saveString(TextDecoder.decode(new byte[]{}, 205), version);
                }
            }
            if (data.containsKey(StringDecoder.decode(new byte[]{}, 238))) {
                boolean isNew = true;
                String name = (String) data.get(StringDecoder.decode(new byte[]{}, 255));
                // Optional fields default to "" so that an entry always carries all four fields.
                String expType = "";
                String data2 = "";
                String paramName = "";
                if (data.containsKey(StringDecoder.decode(new byte[]{}, 37))) {
                    expType = (String) data.get(StringDecoder.decode(new byte[]{}, 224));
                }
                if (data.containsKey(TextDecoder.decode(new byte[]{}, 166))) {
                    data2 = (String) data.get(StringDecoder.decode(new byte[]{}, 225));
                }
                if (data.containsKey(StringDecoder.decode(new byte[]{}, 189))) {
                    paramName = (String) data.get(StringDecoder.decode(new byte[]{}, 185));
                }
                // Upsert by name: the first entry whose name matches is overwritten in place and
                // the loop stops, so at most one entry changes per call.
                if (entries != null && entries.length() > 0) {
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject obj = (JSONObject) entries.get(i);
                        if (obj.has(TextDecoder.decode(new byte[]{}, 138))) {
                            if (TextUtils.equals(obj.getString(StringDecoder.decode(new byte[]{}, 127)), name)) {
                                obj.put(StringDecoder.decode(new byte[]{}, 98), name);
                                obj.put(TextDecoder.decode(new byte[]{}, 176), expType);
                                obj.put(TextDecoder.decode(new byte[]{}, 223), data2);
                                obj.put(StringDecoder.decode(new byte[]{}, 104), paramName);
                                isNew = false;
                                break;
                            }
                        }
                    }
                } else if (entries == null) {
                    // An existing but empty array is kept and reused; only a null array is
                    // replaced.
                    entries = new JSONArray();
                }
                if (isNew) {
                    JSONObject newEntry = new JSONObject();
                    newEntry.put(TextDecoder.decode(new byte[]{}, 251), name);
                    newEntry.put(StringDecoder.decode(new byte[]{}, 68), expType);
                    newEntry.put(StringDecoder.decode(new byte[]{}, 59), data2);
                    newEntry.put(TextDecoder.decode(new byte[]{}, 24), paramName);
                    entries.put(newEntry);
                }
                // The whole array is stored again after each change, so the saved copy always
                // matches memory.
                saveString(TextDecoder.decode(new byte[]{}, 28), entries.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public TrackingConfig() {
    }

    public static void removeExpired() {
        // 取得有效时间后只检查一次
        if (NetworkClock.getInstance().getCurrentDate().getTime() == 0L || expiryChecked) {
            return;
        }

        // The flag is set before the loop, so a failure while parsing one entry does not cause a
        // second pass.
        expiryChecked = true;
        if (entries != null && entries.length() > 0) {
            for (int i = 0; i < entries.length(); i++) {
                try {
                    JSONObject obj = (JSONObject) entries.get(i);
                    if (obj.has(StringDecoder.decode(new byte[]{}, 188))) {
                        String dateStr = obj.getString(TextDecoder.decode(new byte[]{}, 247));
                        String[] dataList = dateStr.split(TextDecoder.decode(new byte[]{}, 84));
                        Date currentData = new Date(NetworkClock.getInstance().getCurrentDate().getTime());
                        String data = new SimpleDateFormat(TextDecoder.decode(new byte[]{}, 176)).format(currentData);
                        String[] parts = data.split(TextDecoder.decode(new byte[]{}, 216));
                        // The three numeric fields are compared in order and the first one that
                        // differs decides. With current values (3,1,7) and stored values (3,1,6),
                        // the first two are equal and 7 > 6, so the entry is removed; with (3,0,9)
                        // against (3,1,6) nothing happens because 0 < 1.
                        if ((Integer.parseInt(parts[0]) > Integer.parseInt(dataList[0]))
                                || (Integer.parseInt(parts[0]) == Integer.parseInt(dataList[0]) && Integer.parseInt(parts[1]) > Integer.parseInt(dataList[1]))
                                || (Integer.parseInt(parts[0]) == Integer.parseInt(dataList[0]) && Integer.parseInt(parts[1]) == Integer.parseInt(dataList[1]) && Integer.parseInt(parts[2]) > Integer.parseInt(dataList[2]))) {
                            // JSONArray.remove 需要 API 19
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                entries.remove(i);
                                // After a removal the next element moves down to index i, so
                                // stepping i back keeps it from being skipped.
                                i = i - 1;
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A failure in one entry is logged and the loop goes on to the next one.
                    t.printStackTrace();
                }
            }
        }
    }

    public void onDataReceived(String event, Map<String, Object> data) {
        if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 91), event)) {
            if (data.containsKey(TextDecoder.decode(new byte[]{}, 143))) {
                userId = (String) data.get(TextDecoder.decode(new byte[]{}, 226));
                saveString(TextDecoder.decode(new byte[]{}, 251), userId);
            }
        }
        // This check is independent of the one above, so an event can set the user id and also be
        // passed to applyConfig.
        if (TextUtils.equals(TextDecoder.decode(new byte[]{}, 226), event) || TextUtils.equals(StringDecoder.decode(new byte[]{}, 75), event)) {
            applyConfig(data);
        }
    }

    public void reportStatus(int mode) {
        LogUtils.i(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 163));
        HashMap params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 165), "" + mode);
        if (!TextUtils.isEmpty(userId)) {
            params.put(StringDecoder.decode(new byte[]{}, 6), userId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            params.put(TextDecoder.decode(new byte[]{}, 139), deviceId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            params.put(TextDecoder.decode(new byte[]{}, 203), channelId);
        }
        if (!TextUtils.isEmpty(version)) {
            params.put(StringDecoder.decode(new byte[]{}, 236), version);
        }
        // Expired entries are pruned first and the length is checked again, so an array emptied by
        // pruning is left out of the report.
        if (entries != null && entries.length() > 0) {
            removeExpired();
            if (entries.length() > 0) {
                params.put(TextDecoder.decode(new byte[]{}, 49), entries.toString());
            }
        }

        //自定义参数
        HashMap selfParams = LocalDataStore.getInstance().extraParams;
        if (null != selfParams && selfParams.size() > 0) {
            // Extra params are added last, so they replace any built-in value that uses the same
            // key.
            params.putAll(selfParams);
            LogUtils.i(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 216) + selfParams.size());
        }
        // mode is sent as a string, for example 2 becomes "2".
        SessionTracker.getInstance().reportEvent(TextDecoder.decode(new byte[]{}, 113), params);
    }

    public void loadState() {
        // Each read falls back to "", so the id fields are never null after loading.
        userId = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 60), "");
        deviceId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 225), "");
        channelId = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 197), "");
        version = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 211), "");
        String entriesStr = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 221), "");
        // entries is replaced only when the stored text is non-empty and parses; on a parse error
        // it keeps its previous value.
        if (entriesStr.length() > 0) {
            try {
                entries = new JSONArray(entriesStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> buildParams(int code, String data, String key) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // code is boxed to Integer; data and key are stored as given, including null.
        params.put(TextDecoder.decode(new byte[]{}, 64), code);
        params.put(StringDecoder.decode(new byte[]{}, 76), data);
        params.put(TextDecoder.decode(new byte[]{}, 112), key);
        return params;
    }
}
