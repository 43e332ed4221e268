/*
 * Fills an event payload from constructor arguments and reads its priority from ConfigStore, keyed
 * by event name and tag with a default of 1.
 */
package com.xiaomi.onetrack.request;

import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import obfuscation.strings.runtime.decode.impl.StringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder2;

import org.json.JSONObject;

public class RequestEvent extends EventPayload {
    private static final String TAG = null;

    public RequestEvent(String eventName, String content, String expectedTag, String strategyName) {
        try {
            setName(eventName);
            setCategory(expectedTag);
            setId(content);
            setExpireTime(System.currentTimeMillis());
            // The last argument must be JSON object text; if parsing fails, the exception is
            // logged and priority stays unset, leaving the payload partly filled.
            setData(new JSONObject(strategyName));
            setPriority(ConfigStore.getInstance().getInt(eventName, expectedTag, StringDecoder.decode(new byte[]{}, 200), 1));
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 82) + e.toString());
        }
    }
}
