/*
 * Runnable that, when run, builds an insert payload from an event name, category, channel and mode
 * through EventFactory and queues it on the shared EventStore, so the work can run on any executor
 * thread.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.EventStore;
import com.xiaomi.onetrack.request.EventFactory;

public final class EventInsertTask implements Runnable {
    public final String eventName;
    public final String channel;
    public final String category;
    public final String mode;

    public EventInsertTask(String eventName, String category, String channel, String mode) {
        this.eventName = eventName;
        this.category = category;
        this.channel = channel;
        this.mode = mode;
    }


    @Override
    public void run() {
        EventPayload payload = EventFactory.createInsertPayload(eventName, category, channel, mode);

        EventStore.getInstance().enqueueInsert(payload);
    }
}
