package com.xiaomi.onetrack.cache;

import java.util.ArrayList;

/** Stores a config response that arrived without a request of this process. */
public class ConfigResponseTask implements Runnable {
    public final String content;

    public ConfigResponseTask(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        RemoteConfigFetcher.handleResponse(content, new ArrayList<>());
    }
}
