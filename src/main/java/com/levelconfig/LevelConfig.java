package com.levelconfig;

/**
 * The age used when no real-name result can be had offline: the strictest tier.
 */
public final class LevelConfig {
    private LevelConfig() {
    }

    public static String getDefaultLevel() {
        return "0";
    }
}
