/*
 * Builds EventPayload objects for an event name. Both public methods share create and differ only
 * in the priority they pass. create copies the app id and key from AppContext's configuration into
 * a new Configuration with the caller's channel and mode. It gives the payload a random UUID and
 * the current time, and fills its data from EventPayload.buildEvent with the process session.
 */
package com.xiaomi.onetrack.request;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;

import java.util.UUID;

/** Makes the stored payload of an event: the common event JSON under the event's channel and mode. */
public class EventFactory {

    /** An event kept for the batched upload. */
    public static EventPayload createInsertPayload(String eventName, String category, String channel, String mode) {
        return create(eventName, category, channel, mode, EventPayload.TYPE_DELAY);
    }

    /** An event sent with the next quick upload. */
    public static EventPayload createSendPayload(String eventName, String category, String channel, String mode) {
        return create(eventName, category, channel, mode, EventPayload.TYPE_NORMAL);
    }

    private static EventPayload create(String eventName, String category, String channel, String mode, int priority) {
        Configuration base = AppContext.getConfiguration();
        // Only the id and key come from the global configuration; channel and mode are set per
        // call, so the shared configuration is left unchanged.
        Configuration config = new Configuration(base.getAppId(), base.getAppKey(), channel, OneTrack.Mode.fromType(mode));
        EventPayload.Builder builder = new EventPayload.Builder()
                .setName(eventName)
                .setId(UUID.randomUUID().toString())
                .setCategory(category)
                .setPriority(priority)
                .setTimestamp(System.currentTimeMillis());
        try {
            // If building the event JSON throws, the error is logged and the payload is still
            // built, only without data set here.
            builder.setData(EventPayload.buildEvent(eventName, config, null, SessionManager.getInstance().getSessionInfo(), false, false));
        } catch (Exception e) {
            Logger2.error("EventFactory", "event JSON failed: " + e);
        }
        return builder.build();
    }
}
