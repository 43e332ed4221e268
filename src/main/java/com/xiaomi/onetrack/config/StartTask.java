package com.xiaomi.onetrack.config;

/** First start of the upload handler: refreshes the global SDK config once. */
public class StartTask implements Runnable {
    public final RetryHandler handler;

    public StartTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getRegistered(handler).compareAndSet(false, true)) {
            com.xiaomi.onetrack.cache.ConfigManager.refreshIfDue();
        }
    }
}
