/*
 * Lazily supplies a two-field config (an id and a secret) through a singleton, which getDeviceIds
 * splits into a reused two-slot array. The lookup order is memory, then the encrypted copy saved
 * through AppInfo, then the server. The server request sends a freshly generated symmetric key
 * wrapped with RSA. The returned id is decrypted with that key, and the new JSON is encrypted with
 * KeyStoreCipher, saved and time-stamped. cachedConfig is written by both the load and fetch
 * paths.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;

import obfuscation.strings.runtime.decode.impl.StringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Returned by fetchConfig when a stored preference flag is set; it has no keys, so
     * getDeviceIds then yields empty strings because optString returns "" for a missing key.
     */
    public final static JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String KEY_DEVICE_ID;
    private static final String KEY_CONFIG;
    private static final String KEY_SECRET;
    private static final String KEY_URL;
    /**
     * Null until a saved copy is read or a fetch succeeds; after that, getConfig serves it without
     * touching storage or the network.
     */
    private JSONObject cachedConfig;
    private Context context;
    /**
     * The same array is overwritten and returned on every getDeviceIds call, so all callers share
     * one instance.
     */
    private String[] deviceIds;

    static {
        KEY_DEVICE_ID = StringDecoder2.decode(new byte[]{}, 228);
        KEY_CONFIG = StringDecoder.decode(new byte[]{}, 1);
        KEY_SECRET = StringDecoder2.decode(new byte[]{}, 214);
        KEY_URL = StringDecoder.decode(new byte[]{}, 69);
    }

    /**
     * Private so the single instance comes from InstanceHolder; the application Context is
     * captured once here for KeyStoreCipher calls.
     */
    private ConfigManager() {
        this.cachedConfig = null;
        this.deviceIds = new String[2];
        this.context = AppContext.getContext();
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /** Logs whether both ids are present; only when debug logging is on. */
    private void logIdsValidity() {
        if (Logger2.debugEnabled) {
            if (TextUtils.isEmpty(this.deviceIds[0]) || TextUtils.isEmpty(this.deviceIds[1])) {
                Logger2.d(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 65));
            } else {
                Logger2.d(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 8));
            }
        }
    }

    /**
     * Memory first, then the saved encrypted copy (kept in memory on success), then a network
     * fetch whose result is null if the request fails and nothing was cached.
     */
    private JSONObject getConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = loadCachedConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        return config == null ? fetchConfig() : config;
    }

    /**
     * Any missing value, decryption error or JSON error gives null, so getConfig falls through to
     * the network.
     */
    private JSONObject loadCachedConfig() {
        try {
            String configure = AppInfo.getSavedConfig();
            if (!TextUtils.isEmpty(configure)) {
                String decrypted = KeyStoreCipher.decrypt(this.context, configure);
                return new JSONObject(decrypted);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Slot 0 and slot 1 each get "" when config is null or the key is absent, which logIdsValidity
     * reports as incomplete.
     */
    public synchronized String[] getDeviceIds() {
        JSONObject config = getConfig();
        this.deviceIds[0] = config != null ? config.optString(StringDecoder.decode(new byte[]{}, 114)) : "";
        this.deviceIds[1] = config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 112)) : "";
        logIdsValidity();
        return this.deviceIds;
    }

    /**
     * Sends an RSA-encrypted AES key to the server, decrypts the returned value with that key
     * and stores the result encrypted on the device.
     */
    public JSONObject fetchConfig() {
        try {
            if(PrefUtils.getBoolean(StringDecoder.decode(new byte[]{}, 58))) {
                return EMPTY_CONFIG;
            }
            // The random key never leaves the device in clear; only its RSA-encrypted form is
            // sent, Base64-encoded, and the raw key is kept to decrypt the reply.
            byte[] seed = SecretKeyCipher.generateKey();
            byte[] publicKey = RsaEncryptor.encryptWithDefaultKey(seed);
            String encodedPublicKey = Base64Codec.encode(publicKey);
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 165), encodedPublicKey);
            String responseStr = HttpRequester.send(ConfigStore.getInstance().getConfigUrl(), params, true);
            if (!TextUtils.isEmpty(responseStr)) {
                JSONObject json = new JSONObject(responseStr);
                int code = json.optInt(StringDecoder2.decode(new byte[]{}, 18));
                JSONObject response = json.optJSONObject(StringDecoder2.decode(new byte[]{}, 82));
                // Only code 0 with a nested response object is accepted; otherwise cachedConfig is
                // left as it was and returned, possibly null.
                if (code == 0 && response != null) {
                    String encodedDeviceId = response.optString(StringDecoder.decode(new byte[]{}, 162));
                    String secret = response.optString(StringDecoder.decode(new byte[]{}, 78));
                    if (!TextUtils.isEmpty(encodedDeviceId) && !TextUtils.isEmpty(secret)) {
                        // The id arrives Base64-encoded and encrypted with the seed; after
                        // decryption it is Base64-encoded again so it can sit in a JSON string.
                        byte[] deviceId = SecretKeyCipher.decryptBytes(Base64Codec.decode(encodedDeviceId), seed);
                        encodedDeviceId = Base64Codec.encode(deviceId);
                        JSONObject config = new JSONObject();
                        config.put(StringDecoder2.decode(new byte[]{}, 117), encodedDeviceId);
                        config.put(StringDecoder.decode(new byte[]{}, 213), secret);
                        this.cachedConfig = config;
                        // The stored form is what loadCachedConfig decrypts on a later run; the
                        // config time is in epoch milliseconds.
                        AppInfo.saveConfig(KeyStoreCipher.encrypt(this.context, this.cachedConfig.toString()));
                        AppInfo.setConfigTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Network, JSON and crypto failures are logged and swallowed, so callers get the
            // previous cachedConfig rather than an exception.
            Logger2.e(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 157)+e.toString());
        }
        return this.cachedConfig;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * lazily and only once.
     */
    public static final class InstanceHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
