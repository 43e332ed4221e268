/*
 * Uploads locally stored analytics events and reacts to the server's reply, from a single shared
 * instance that owns a background worker thread. Callers ask for an upload through dispatchUpload,
 * which hands the request to a RetryHandler on that thread; uploadBatch then drains EventStore in
 * batches. Each batch is serialized to JSON, gzip-compressed, encrypted with a key derived from
 * the first device id, and posted, and a success reply triggers asynchronous remote-config
 * processing. Events are deleted from the store only after their batch is accepted, so a failed
 * upload leaves them for a later attempt.
 */
package com.xiaomi.onetrack.config;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.cache.RemoteConfigFetcher;
import com.xiaomi.onetrack.crypto.SecretKeyCipher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.codec.internal.StringDecoder;
import obfuscation.strings.runtime.codec.internal.StringDecoder2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    public static final String TAG_B = null;
    public static final String TAG_A = null;
    public static final String TAG_C = null;
    private static final String TAG_D = null;
    private static final String TAG_E = null;
    private static final String TAG_F = null;

    /**
     * The instance is created on first use, because the JVM initializes SingletonHolder only when
     * this call first touches it, and that class initialization is thread-safe.
     */
    public static ConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private ConfigManager() {
        initWorkerThread();
    }

    public static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Assigned once in the constructor, so every message scheduled through it runs on the one
     * worker thread's looper.
     */
    private RetryHandler handler;

    /**
     * The HandlerThread must be started before getLooper is called, since the looper exists only
     * once the thread is running.
     */
    private void initWorkerThread() {
        HandlerThread workerThread = new HandlerThread(StringDecoder.decode(new byte[] { }, 199));
        workerThread.start();
        handler = new RetryHandler(workerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent callers enqueue messages one at a time; if the handler is
     * missing, the request is only logged and then dropped.
     */
    public synchronized void dispatchUpload(int uploadType, boolean realTime) {
        if (handler != null) {
            handler.scheduleMessage(uploadType, realTime);
        } else {
            Logger2.error(StringDecoder2.decode(new byte[] { }, 60), StringDecoder2.decode(new byte[] { }, 40));
        }
    }

    /**
     * Returns true only when the reply's integer code is 0, and in that case the whole reply
     * object is passed on for config processing. Any other code, or a reply that fails to parse as
     * JSON, yields false.
     */
    private boolean parseResponse(String response) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt(StringDecoder.decode(new byte[] { }, 71));
            if (code == 0) {
                Logger2.debug(StringDecoder2.decode(new byte[] { }, 249), StringDecoder.decode(new byte[] { }, 116));
                RemoteConfigFetcher.processConfigAsync(jsonObject);
                success = true;
            } else if (code == -3) {
                Logger2.error(StringDecoder.decode(new byte[] { }, 116), StringDecoder2.decode(new byte[] { }, 42));
                com.xiaomi.onetrack.crypto.ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder2.decode(new byte[] { }, 215), StringDecoder2.decode(new byte[] { }, 62) + code);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[] { }, 13), StringDecoder.decode(new byte[] { }, 23), e);
        }
        return success;
    }

    // Sends stored events batch by batch until none are left or the last batch went out.
    public boolean uploadBatch(int eventCount) {
        Logger2.debug(StringDecoder.decode(new byte[] { }, 158), StringDecoder.decode(new byte[] { }, 219));
        while (true) {
            UploadBatch uploadBatch = EventStore.getInstance().queryEvents(eventCount);
            if (uploadBatch == null) {
                Logger2.debug(StringDecoder2.decode(new byte[] { }, 130), StringDecoder.decode(new byte[] { }, 69) + eventCount);
                return true;
            }
            ArrayList<Long> idsToDelete = uploadBatch.eventIds;
            boolean success = uploadPayload(uploadBatch.events);
            Logger2.debug(StringDecoder2.decode(new byte[] { }, 123), StringDecoder.decode(new byte[] { }, 2) + success);
            // A failed batch returns false right away and keeps its ids in the store, so those
            // events are sent again on the next call.
            if (success) {
                int deletedCount = EventStore.getInstance().deleteByIds(idsToDelete);
                // When nothing was deleted, the loop stops instead of continuing, because the same
                // events could otherwise be fetched and sent again without end.
                if (deletedCount == 0) {
                    Logger2.error(StringDecoder2.decode(new byte[] { }, 113), StringDecoder2.decode(new byte[] { }, 191), new Throwable());
                    return true;
                }
                if (uploadBatch.isLastBatch) {
                    Logger2.debug(StringDecoder2.decode(new byte[] { }, 77), StringDecoder2.decode(new byte[] { }, 99) + eventCount);
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Builds the request in a fixed order of JSON text, then gzip, then encryption, then POST; the
     * value from getUploadUrl is the target. An empty response or any exception gives false
     * without parsing.
     */
    private boolean uploadPayload(JSONArray eventArray) {
        boolean success = false;
        try {
            String userId = ConfigStore.getInstance().getUploadUrl();
            String plainText = eventArray.toString();
            Logger2.debug(StringDecoder2.decode(new byte[] { 121, 98, 110, 86, 117, 116, 117, 47, 50, 113, 106, 116, 103, 43, 83, 78, 52, 52, 89, 61, 10 }, 156), StringDecoder.decode(new byte[] { }, 17) + plainText);
            byte[] compressed = gzipCompress(plainText);
            byte[] encrypted = encryptPayload(compressed);
            Logger2.debug(StringDecoder.decode(new byte[] { }, 145), StringDecoder.decode(new byte[] { }, 239) + plainText.length() + StringDecoder2.decode(new byte[] { }, 244) + encrypted.length);
            String response = HttpRequester.postBytes(userId, encrypted);
            Logger2.debug(StringDecoder2.decode(new byte[] { 101, 81, 108, 108, 67, 109, 115, 80, 97, 104, 104, 100, 77, 49, 81, 57, 85, 122, 89, 61, 10 }, 44), StringDecoder2.decode(new byte[] { }, 54) + response);
            if (!TextUtils.isEmpty(response)) {
                success = parseResponse(response);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[] { }, 159), StringDecoder2.decode(new byte[] { }, 10), e);
        }
        return success;
    }

    /**
     * Returns null if compression fails, and encryptPayload checks for that null.
     */
    private static byte[] gzipCompress(String plainText) {
        byte[] compressedData = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            // The buffer is sized to the uncompressed byte length, which compressed JSON normally
            // stays below, so it seldom needs to grow.
            byteArrayOutputStream = new ByteArrayOutputStream(plainText.getBytes(StringDecoder2.decode(new byte[] { }, 222)).length);
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(plainText.getBytes(StringDecoder.decode(new byte[] { }, 245)));
            // finish writes the remaining deflate data and the gzip trailer, and without it
            // toByteArray would return an incomplete stream.
            gzipOutputStream.finish();
            compressedData = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[] { }, 194), StringDecoder2.decode(new byte[] { }, 173) + e.toString());
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gzipOutputStream);
        }
        return compressedData;
    }

    /**
     * With null input it logs an error and returns null. Otherwise it encrypts with a key derived
     * from element 0 of the device-id array.
     */
    private byte[] encryptPayload(byte[] data) {
        byte[] encrypted;
        if (data == null) {
            Logger2.error(StringDecoder.decode(new byte[] { }, 88), StringDecoder.decode(new byte[] { }, 134));
        } else {
            String secretKey = Base64Codec.deriveKey(com.xiaomi.onetrack.crypto.ConfigManager.getInstance().getDeviceIds()[0]);
            encrypted = SecretKeyCipher.encryptBytes(data, secretKey.getBytes());
            return encrypted;
        }
        return null;
    }
}
