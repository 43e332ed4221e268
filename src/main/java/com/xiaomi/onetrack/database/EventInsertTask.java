/*
 * Runs on a worker thread and stores each record of an event batch through EventStore.insert, then
 * asks the report scheduler for one upload.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.database.record.EventBatch;
import com.xiaomi.onetrack.database.record.EventRecord;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.scheduler.ReportScheduler;

/** Queues the tracking URLs of an event and asks the scheduler for an upload. */
public class EventInsertTask implements Runnable {
    public final EventStore store;
    public final EventPayload payload;

    public EventInsertTask(EventStore store, EventPayload payload) {
        this.store = store;
        this.payload = payload;
    }

    @Override
    public void run() {
        // A payload that is not an EventBatch, or has no record list, is dropped and no upload is
        // requested.
        if (!(payload instanceof EventBatch) || ((EventBatch) payload).getRecords() == null) {
            return;
        }
        for (EventRecord record : ((EventBatch) payload).getRecords()) {
            EventStore.insert(store, record);
        }
        // One request follows the whole loop, so a batch of many records asks only once, and an
        // empty list still asks.
        ReportScheduler.getInstance().requestUpload();
    }
}
