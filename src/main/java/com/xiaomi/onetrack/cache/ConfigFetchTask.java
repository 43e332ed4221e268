package com.xiaomi.onetrack.cache;

/** Refreshes the global SDK config when it is due. */
public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refreshIfDue();
    }
}
