/*
 * Immutable pair of a session id and start time, turned into a new JSON object under "sid" and
 * "start" on each getInfo call.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONException;
import org.json.JSONObject;

/** One app session: its id and start time. */
public class SessionInfo {
    private final String sessionId;
    private final long startTime;

    public SessionInfo(String sessionId, long startTime) {
        this.sessionId = sessionId;
        this.startTime = startTime;
    }

    public JSONObject getInfo() throws JSONException {
        JSONObject info = new JSONObject();
        info.put("sid", sessionId);
        // Holds the raw long passed in; SessionManager gives it epoch milliseconds.
        info.put("start", startTime);
        return info;
    }
}
