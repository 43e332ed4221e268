/*
 * Holds one cached record read from the local database: its key, raw JSON data, session id,
 * timestamp and a sample rate derived from that data, all filled directly by the query task.
 */
package com.xiaomi.onetrack.cache;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

import org.json.JSONObject;

/**
 * 缓存项
 */
public class CacheEntry {

    public String key;
    public long sampleRate;
    public long timestamp;
    public String sessionId;
    public JSONObject data;

    @Override
    public String toString() {
        // Builds a brace-closed debug string; fields are concatenated without null checks, so null
        // values print as "null".
        return i11IIii_2.iiIIIIII(new byte[]{}, 228) +
                key + '\'' +
                iiIIIIII.iiIIIIII(new byte[]{}, 226) + sampleRate +
                iiIIIIII.iiIIIIII(new byte[]{}, 141) + timestamp +
                iiIIIIII.iiIIIIII(new byte[]{}, 222) + sessionId + '\'' +
                iiIIIIII.iiIIIIII(new byte[]{}, 222) + data + '\'' +
                '}';
    }
}
