/*
 * Eager singleton that makes one random UUID session id and start time when the class loads, so
 * every caller in the process shares one session.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** The session of this process run. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private final SessionInfo sessionInfo;
    private final String sessionId;

    private SessionManager() {
        sessionId = UUID.randomUUID().toString();
        // The SessionInfo holds the same id that getSessionId returns, so the two always agree.
        sessionInfo = new SessionInfo(sessionId, System.currentTimeMillis());
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }
}
