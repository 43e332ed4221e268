package com.xiaomi.onetrack.api;

/** Receives the stored local log entries when they are uploaded. */
public interface LogCallback {
    void onLog(String category, String content);
}
