package com.xiaomi.onetrack.config;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch read for upload: the events, their row ids, and whether no more rows of the priority follow. */
public class UploadBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> eventIds;
    public final boolean isLastBatch;

    public UploadBatch(JSONArray events, int count, ArrayList<Long> eventIds, boolean isLastBatch) {
        this.events = events;
        this.count = count;
        this.eventIds = eventIds;
        this.isLastBatch = isLastBatch;
    }
}
