package com.xiaomi.onetrack.report;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.record.EventBatch;
import com.xiaomi.onetrack.event.EventPayload;

/** Hands each stored event on to the tracking-URL queue, which keeps the URLs the event lists. */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void postTask(EventPayload payload) {
        EventStore.getInstance().postTask(new EventBatch(payload.getName(), payload.getId(), payload.getCategory(), payload.getData().toString()));
    }
}
