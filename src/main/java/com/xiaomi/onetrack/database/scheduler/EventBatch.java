package com.xiaomi.onetrack.database.scheduler;

import com.xiaomi.onetrack.database.record.EventRecord;

import java.util.ArrayList;

/** One batch of queued tracking URLs and whether it is the last one. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> records;
    public final boolean finished;

    public EventBatch(int count, ArrayList<EventRecord> records, boolean finished) {
        this.count = count;
        this.records = records;
        this.finished = finished;
    }
}
