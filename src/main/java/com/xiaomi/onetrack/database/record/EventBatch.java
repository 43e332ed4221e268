/*
 * Turns one JSON batch string into a payload plus a list of per-event records. The constructor
 * stores the identifiers and the creation time on the payload, parses the JSON, sets the parsed
 * object as the payload data and reads a priority from ConfigStore, defaulting to 0. It then
 * builds EventRecords from the array under PayloadKeys.KEY_USER and removes that key from the
 * nested object. Any failure in the constructor is logged, leaving the fields set before it and
 * records still null.
 */
package com.xiaomi.onetrack.database.record;

import android.text.TextUtils;

import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import protect.runtime.strings.codec.ByteStringDecoder.StringDecoder;
import protect.runtime.strings.codec.ByteStringDecoder.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventPayload {
    private static final String TAG = null;
    /**
     * Stays null if no array was parsed; a present array whose entries are all empty yields an
     * empty list instead.
     */
    private List<EventRecord> records = null;

    public EventBatch(String appId, String token, String pkg, String batchEvents) {
        try {

            setName(appId);
            setCategory(pkg);
            setId(token);
            setExpireTime(System.currentTimeMillis());

            JSONObject baseEvent = new JSONObject(batchEvents);
            // getJSONObject throws when the key is missing, which ends construction in the catch
            // below before records are parsed.
            JSONObject userProperty = baseEvent.getJSONObject(StringDecoder.decode(new byte[]{}, 77));
            setData(baseEvent);

            setPriority(
                    ConfigStore.getInstance().getInt(appId, pkg, StringDecoder2.decode(new byte[]{}, 24), 0));

            parseRecords(userProperty);

            // Removal must follow parseRecords, since parsing reads the array from this same
            // object.
            removeRecordsKey(userProperty);

        } catch (Exception e) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 62) + e.toString());
        }

    }

    private void removeRecordsKey(JSONObject userProperty) {
        if (userProperty == null) {
            return;
        }
        if (userProperty.has(PayloadKeys.KEY_USER)) {
            userProperty.remove(PayloadKeys.KEY_USER);
        }

    }

    public List<EventRecord> getRecords() {
        return records;
    }

    /**
     * Returns early on a null object or a missing or empty array, leaving records unchanged. Empty
     * entries are skipped. Each record takes the payload values: content from getName(), token
     * from getCategory(), timestamp from getExpireTime() and extra from getId().
     */
    public void parseRecords(JSONObject userProperty) {
        if (userProperty == null) {
            return;
        }
        try {
            JSONArray userEvents = userProperty.optJSONArray(PayloadKeys.KEY_USER);
            if (userEvents == null || userEvents.length() <= 0) {
                return;
            }
            List<EventRecord> records = new ArrayList<>();
            String eventName;
            for (int i = 0; i < userEvents.length(); i++) {
                eventName = userEvents.optString(i);
                if (!TextUtils.isEmpty(eventName)) {
                    // make matching names unique with a random suffix
                    if (eventName.contains(StringDecoder.decode(new byte[]{}, 219))
                            && !eventName.contains(StringDecoder.decode(new byte[]{}, 6))) {
                        // The separator placed before the UUID depends on whether the name
                        // contains a third marker.
                        if (eventName.contains(StringDecoder.decode(new byte[]{}, 224))) {
                            eventName = eventName + StringDecoder2.decode(new byte[]{}, 193) + UUID.randomUUID().toString();
                        } else {
                            eventName = eventName + StringDecoder2.decode(new byte[]{}, 118) + UUID.randomUUID().toString();
                        }
                    }
                    EventRecord record = new EventRecord();
                    record.setContent(getName());
                    record.setToken(getCategory());
                    record.setTimestamp(getExpireTime());
                    record.setExtra(getId());
                    record.setName(eventName);
                    records.add(record);
                }
            }
            // Assigned only after the loop finishes, so a Throwable partway through leaves the
            // previous value.
            this.records = records;
        } catch (Throwable e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 68),
                    StringDecoder2.decode(new byte[]{}, 8) +
                    e.getMessage());
        }

    }

}
