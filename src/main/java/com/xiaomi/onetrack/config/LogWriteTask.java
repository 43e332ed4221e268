package com.xiaomi.onetrack.config;

/** Writes one local log entry off the caller's thread. */
public class LogWriteTask implements Runnable {
    public final String category;
    public final String content;

    public LogWriteTask(String category, String content) {
        this.category = category;
        this.content = content;
    }

    @Override
    public void run() {
        LocalLogger.write(category, content);
    }
}
