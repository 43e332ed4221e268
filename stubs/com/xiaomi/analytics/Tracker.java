// Stands in for the analytics SDK's (com.xiaomi.analytics) tracker: it records each action it is given (Tracker.tracked).
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    /** One action given to a tracker. */
    public static class Record {
        public final String tracker;
        public final String configKey;
        public final Action action;
        public final LogEvent.IdType idType;

        Record(String tracker, String configKey, Action action, LogEvent.IdType idType) {
            this.tracker = tracker;
            this.configKey = configKey;
            this.action = action;
            this.idType = idType;
        }
    }

    /** Every action tracked so far, by all trackers, in order. */
    public static final List<Record> tracked = Collections.synchronizedList(new ArrayList<Record>());

    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        tracked.add(new Record(name, configKey, action, idType));
    }
}
