/*
 * Runnable that persists one event payload, hands it to the EventReporter singleton, logs its
 * category and data, and then asks ConfigManager to dispatch an upload at the payload's priority.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.report.EventReporter;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.core.text.decode.StringDecoder;
import stringguard.runtime.core.text.decode.StringDecoder2;

public class EventInsertTask implements Runnable {
    public final EventStore store;
    public final EventPayload payload;

    public EventInsertTask(EventStore store, EventPayload payload) {
        this.store = store;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            // The insert runs first, so an exception here skips the report, the log line and the
            // upload request, and is logged as an error.
            EventStore.insertFrom(this.store, payload);
            EventReporter.getInstance().postTask(payload);
            Logger2.info(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 126) + payload.getCategory() + StringDecoder2.decode(new byte[]{}, 173) + payload.getData().toString());
            int priority = payload.getPriority();
            ConfigManager.getInstance().dispatchUpload(priority, false);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 1), e);
        }
    }
}
