package com.xiaomi.onetrack.cache;

/** Fetches the config of one key that the handler's message names. */
public class MessageTask implements Runnable {
    public final RemoteConfigFetcher.ConfigHandler handler;
    public final String key;

    public MessageTask(RemoteConfigFetcher.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        RemoteConfigFetcher.fetchConfig(key);
    }
}
