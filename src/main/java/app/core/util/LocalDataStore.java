/*
 * A shared instance keeps two parameter maps in memory and saves each one as a JSON string in
 * MmkvStore. The load methods merge the saved JSON back into the maps. parseJsonConfig and
 * updateConfigParams change the maps and then call the matching save method. Other getters read
 * single values from the same store and fall back to fixed defaults. The class also rewrites event
 * names before handing them to SessionTracker, fetches a user id and config version over HTTP,
 * checks network state and gzips byte payloads.
 */
package app.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.device.DeviceHelper;
import com.umeng.commonsdk.UMConfigure;

import app.net.http.HttpClient;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.asset.crypto.LogUtils;
import app.asset.crypto.MmkvStore;
import app.asset.crypto.NetworkClock;
import app.sdk.init.StatsReporter;
import app.remote.config.SessionTracker;
import app.state.SessionState;
import strings.EncodedStrings;
import app.lib.text.codec.decode.StringDecoder;
import app.lib.text.codec.decode.TextDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class LocalDataStore {
    /**
     * Stays empty until a fetchRemoteConfig response parses without error.
     */
    public String userId = "";
    public String configVersion = "";
    /**
     * Filled by parseJsonConfig and loadExtraParams, where a repeated key overwrites the earlier
     * value, and written back by saveExtraParams.
     */
    public HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * updateConfigParams replaces the whole content, while loadConfigParams only merges saved keys
     * into it.
     */
    public HashMap<String, Object> configParams = new HashMap<>();

    public static LocalDataStore instance;

    /**
     * Builds the instance on the first call, and every later call returns that same object.
     */
    public static LocalDataStore getInstance() {
        if (instance == null) {
            instance = new LocalDataStore();
        }
        return instance;
    }

    /**
     * Merges each top-level key of the JSON into extraParams and then saves the map; for example,
     * current {a:1} plus input {"a":2,"b":3} gives {a:2,b:3}. If the JSON is invalid, the
     * constructor throws before anything is put or saved, and the error is only logged.
     */
    public void parseJsonConfig(String jsonStr) {
        LogUtils.debug2(TextDecoder.decode(new byte[]{}, 118),TextDecoder.decode(new byte[]{}, 95) + jsonStr);
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    extraParams.put(key, value);
                    LogUtils.debug2(TextDecoder.decode(new byte[]{}, 41), TextDecoder.decode(new byte[]{}, 225) + key + StringDecoder.decode(new byte[]{}, 66) + value);
                }
            }
            // This runs even when jsonStr is empty, so entries already in the map are written back
            // to the store.
            saveExtraParams();
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 212) + t);
        }
    }

    /**
     * The read, add and write are synchronized on this instance, so two callers can't both read
     * the same old count. A missing key starts at 0: with 4 stored and value 3, it stores and
     * returns 7. The sum follows int arithmetic and wraps on overflow.
     */
    public synchronized int incrementCounter(String key, int value) {
        int ret = MmkvStore.getInt(key, 0);
        ret += value;
        MmkvStore.putInt(key, ret);
        return ret;
    }

    /**
     * A null or empty map is ignored, so this method can't clear the saved config. Otherwise the
     * old entries are dropped before the new ones are copied in and saved.
     */
    public void updateConfigParams(Map<String,Object> params) {
        try {
            if (params != null && params.size() > 0) {
                LogUtils.debug2(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 58) + params);
                if (this.configParams != null) {
                    this.configParams.clear();
                    this.configParams.putAll(params);
                    saveConfigParams();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 14) + t);
        }
    }

    public String getDeviceId() {
        // Only reads the store and returns an empty string when nothing is there.
        return MmkvStore.getString(TextDecoder.decode(new byte[]{}, 32), "");
    }

    public String getChannel() {
        // If the stored channel is empty or missing, the fixed value from EncodedStrings is
        // returned instead.
        String channel = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 97), "");
        if (TextUtils.isEmpty(channel)) {
            channel = EncodedStrings.prefsStore;
        }
        return channel;
    }

    /**
     * Reads only the Wi-Fi connection's address. A missing service or connection info throws,
     * which is caught, so the method returns an empty string.
     */
    public String getIpAddress(Context context) {
        try {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 128));
            WifiInfo info = mWifiManager.getConnectionInfo();
            int ip = info.getIpAddress();
            // The address is stored little-endian: lowest byte is the first octet
            String ipString = (ip & 0xFF) + StringDecoder.decode(new byte[]{}, 14)
                    + ((ip >> 8) & 0xFF) + StringDecoder.decode(new byte[]{}, 4) + ((ip >> 16) & 0xFF)
                    + TextDecoder.decode(new byte[]{}, 159) + (ip >> 24 & 0xFF);
            return ipString;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.debug(TextDecoder.decode(new byte[]{}, 191),TextDecoder.decode(new byte[]{}, 89) + e);
        }
        return "";
    }

    /**
     * Maps six known event names to suffixes and copies params into fixedParams. A known name is
     * sent under a composed name, and any other name is sent unchanged. A null params map or
     * eventName throws a NullPointerException.
     */
    public void reportEvent(String eventName, HashMap<String, String> params) {
        String eventSuffix = "";
        HashMap<String, Object> fixedParams = new HashMap<>();
        if (eventName.equals(TextDecoder.decode(new byte[]{}, 226))) {
            eventSuffix = StringDecoder.decode(new byte[]{}, 94);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 193))) {
            eventSuffix = StringDecoder.decode(new byte[]{}, 174);
        } else if (eventName.equals(TextDecoder.decode(new byte[]{}, 71))) {
            eventSuffix = TextDecoder.decode(new byte[]{}, 86);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 57))) {
            eventSuffix = StringDecoder.decode(new byte[]{}, 177);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 191))) {
            eventSuffix = StringDecoder.decode(new byte[]{}, 207);
        } else if (eventName.equals(StringDecoder.decode(new byte[]{}, 187))) {
            eventSuffix = StringDecoder.decode(new byte[]{}, 117);
        }
        for (String key : params.keySet()) {
            // One key is left out of the reported parameters entirely.
            if (TextDecoder.decode(new byte[]{}, 112).equals(key)) {
                continue;
            }
            Object value = params.get(key);
            // Numeric values of matching keys are reported as integers
            if (key.contains(StringDecoder.decode(new byte[]{}, 198))) {
                // Values come from a HashMap<String,String>, so the cast can't fail. A null or
                // empty value skips the conversion and is put as it is below.
                if (!TextUtils.isEmpty((String)value)) {
                    try {
                        // "42" becomes the Integer 42; "4.5" or "abc" throws NumberFormatException
                        // and keeps the original string.
                        int val = Integer.valueOf((String)value);
                        fixedParams.put(key, val);
                    } catch (Exception e) {
                        fixedParams.put(key, value);
                    }
                    continue;
                }
            }
            fixedParams.put(key, value);
        }
        if (eventSuffix.length() > 0) {
            // This extra event can fire only when the name is both one of these three and one of
            // the six matched above, because a suffix is required. A missing parameter is
            // concatenated as the text "null".
            if (eventName.equals(TextDecoder.decode(new byte[]{}, 186)) || eventName.equals(StringDecoder.decode(new byte[]{}, 248))
                    || eventName.equals(StringDecoder.decode(new byte[]{}, 168))) {
                SessionTracker.getInstance().reportEvent(TextDecoder.decode(new byte[]{}, 70) + params.get(TextDecoder.decode(new byte[]{}, 7)) + TextDecoder.decode(new byte[]{}, 53) + eventSuffix, fixedParams);
            }
            String adType = params.get(StringDecoder.decode(new byte[]{}, 75));
            // When the suffix contains this marker, a fixed ad type replaces the one taken from
            // params.
            if (eventSuffix.contains(TextDecoder.decode(new byte[]{}, 138))) {
                adType = StringDecoder.decode(new byte[]{}, 81);
            }
            String newEvent = StringDecoder.decode(new byte[]{}, 144)
                    + params.get(TextDecoder.decode(new byte[]{}, 20)) + TextDecoder.decode(new byte[]{}, 55) + adType
                    + StringDecoder.decode(new byte[]{}, 222) + eventSuffix;
            // The composed event is always sent once a suffix matched, in addition to any event
            // sent just above.
            SessionTracker.getInstance().reportEvent(newEvent, fixedParams);
        } else {
            SessionTracker.getInstance().reportEvent(eventName, fixedParams);
        }
    }

    /**
     * A missing ConnectivityManager or no active network returns false. Any exception returns
     * true, so callers treat an unknown state as connected.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 79));
            if (connectivityManager == null) {
                return false;
            } else {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isAvailable();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 228),StringDecoder.decode(new byte[]{}, 121) + t);
            return true;
        }
    }

    public void fetchRemoteConfig() {
        String url = TextDecoder.decode(new byte[]{}, 29);
        url = TextDecoder.decode(new byte[]{}, 142);
        // Posts with a null body. The callback needs a JSON object whose nested object holds the
        // user id, while the version is read from the top level.
        HttpClientManager.getInstance().postAsync(url, null, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (!TextUtils.isEmpty(response.getBodyText())) {
                    try {
                        JSONObject jsb = new JSONObject(response.getBodyText());
                        // getJSONObject throws if the nested object is missing, and the catch then
                        // leaves userId and configVersion unchanged. optString returns an empty
                        // string for a missing field instead of throwing.
                        JSONObject data = jsb.getJSONObject(StringDecoder.decode(new byte[]{}, 130));
                        userId = data.optString(TextDecoder.decode(new byte[]{}, 203));
                        configVersion = jsb.optString(TextDecoder.decode(new byte[]{}, 70));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.debug(StringDecoder.decode(new byte[]{}, 237),StringDecoder.decode(new byte[]{}, 55) + e.getMessage());
                    }
                } else {
                    LogUtils.debug2(StringDecoder.decode(new byte[]{}, 10),TextDecoder.decode(new byte[]{}, 146));
                }
            }
        }, TextDecoder.decode(new byte[]{}, 108));
    }

    public int getReportInterval() {
        // Falls back to 60 when the value was never stored.
        return MmkvStore.getInt(TextDecoder.decode(new byte[]{}, 131), 60);
    }

    /**
     * Merges saved JSON into extraParams. Corrupt data fails in the JSONObject constructor before
     * any put, so the map stays unchanged and the error is only logged.
     */
    public void loadExtraParams() {
        try {
            String data = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 231), "");
            if (!TextUtils.isEmpty(data)) {
                LogUtils.debug2(TextDecoder.decode(new byte[]{}, 210), TextDecoder.decode(new byte[]{}, 231) + data);
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    extraParams.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug2(TextDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 238) + t);
        }
    }

    /**
     * Returns the stored value when present. Otherwise it asks UMConfigure for the ZID and writes
     * a non-empty result to the store; an empty result returns an empty string. If an exception is
     * thrown, it is printed and whatever val holds at that point is returned.
     */
    public String getUmengZid(Context context) {
        String val = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 215), "");
        try {
            if (TextUtils.isEmpty(val)) {
                String zid = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(zid)) {
                    val = zid;
                    MmkvStore.putString(StringDecoder.decode(new byte[]{}, 175), zid);
                } else {
                    return "";
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return val;
    }

    public String getAppSecret() {
        // A stored secret takes priority. The fallback is computed by DeviceHelper.decryptAes from
        // two constant arguments and isn't written back to the store.
        String secret = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 79), "");
        if (TextUtils.isEmpty(secret)) {
            secret = DeviceHelper.decryptAes(TextDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 104));
        }
        return secret;
    }

    /**
     * Unlike incrementCounter, this write isn't synchronized.
     */
    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public void saveConfigParams() {
        // An empty map isn't written, so the saved copy keeps its previous content.
        if (configParams != null && configParams.size() > 0) {
            JSONObject object = new JSONObject(configParams);
            MmkvStore.putString(StringDecoder.decode(new byte[]{}, 206), object.toString());
        }
    }

    public HashMap<String, Object> buildReportParams(String type, int activeTime) {
        HashMap<String, Object> param = new HashMap<>();
        // This is the NetworkClock time minus SessionTracker.lastActiveTime in milliseconds,
        // narrowed to int. A negative gap, such as from a clock adjustment, is clamped to 0.
        int sinceLastActive = (int) (NetworkClock.getInstance().getCurrentDate().getTime() - SessionTracker.getInstance().lastActiveTime);
        if (sinceLastActive < 0) {
            sinceLastActive = 0;
        }
        param.put(TextDecoder.decode(new byte[]{}, 218), sinceLastActive);
        if (activeTime == 0) {
            // The cast applies before the division, so the millisecond difference since
            // StatsReporter's start time is narrowed to int first and then turned into seconds.
            activeTime = (int) (NetworkClock.getInstance().getCurrentDate().getTime() - StatsReporter.getStartTime()) / 1000;
        }
        // Values are capped at 40. For example, 75 puts 40 into two entries plus a third flag
        // entry, while 25 puts 25 into two entries and adds no flag.
        if (activeTime > 40) {
            param.put(StringDecoder.decode(new byte[]{}, 218), 40);
            param.put(StringDecoder.decode(new byte[]{}, 191), 40);
            param.put(TextDecoder.decode(new byte[]{}, 154), TextDecoder.decode(new byte[]{}, 71));
        } else {
            param.put(StringDecoder.decode(new byte[]{}, 173), activeTime);
            param.put(StringDecoder.decode(new byte[]{}, 144), activeTime);
        }

        return param;
    }

    public int getUploadInterval() {
        // Falls back to 30 when the value was never stored.
        return MmkvStore.getInt(TextDecoder.decode(new byte[]{}, 171), 30);
    }

    /**
     * Works like loadExtraParams but merges into configParams. It adds to any entries already
     * there and doesn't clear them.
     */
    public void loadConfigParams() {
        try {
            String data = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 99), "");
            if (!TextUtils.isEmpty(data)) {
                LogUtils.debug2(TextDecoder.decode(new byte[]{}, 65), TextDecoder.decode(new byte[]{}, 243) + data);
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    configParams.put(key, value);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug2(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 5) + t);
        }
    }

    public void markStartTime() {
        // Uses the device's wall clock, not NetworkClock, unlike buildReportParams.
        SessionState.getInstance().elapsedMillis = System.currentTimeMillis();
    }

    /**
     * Encodes the text with the platform default charset and sizes the first buffer to that byte
     * length. It returns null on an IOException. An empty string still gives a valid gzip stream
     * holding an empty payload.
     */
    public byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(text.getBytes().length);
        byte[] compressed = null;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes());
            gzip.close();
            compressed = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressed;
    }

    /**
     * Reads the data in 1024-byte chunks. Null input, data that isn't gzip or a truncated stream
     * throws, which is caught, so the method returns null. The finally block closes all three
     * streams either way.
     */
    public static byte[] gunzip(byte[] data) {
        GZIPInputStream ungzip = null;
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] decompressed = null;
        try {
            in = new ByteArrayInputStream(data);
            ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int count;
            out = new ByteArrayOutputStream();
            while ((count = ungzip.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, count);
            }
            decompressed = out.toByteArray();
            out.flush();
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.debug(StringDecoder.decode(new byte[]{}, 177),TextDecoder.decode(new byte[]{}, 26) + t);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (ungzip != null) {
                    ungzip.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtils.debug(StringDecoder.decode(new byte[]{}, 1),TextDecoder.decode(new byte[]{}, 70) + t);
            }
        }

        return decompressed;
    }

    public void saveExtraParams() {
        // An empty map is skipped, so emptying extraParams doesn't clear the stored JSON.
        if (extraParams != null && extraParams.size() > 0) {
            JSONObject object = new JSONObject(extraParams);
            MmkvStore.putString(TextDecoder.decode(new byte[]{}, 181), object.toString());
        }
    }

    public boolean isReportEnabled() {
        // Falls back to false when the flag was never stored.
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 204), false);
    }

    public int getLaunchCount() {
        // Falls back to 1 when the count was never stored.
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 89), 1);
    }
}
