// Stand-in for the game-centre base tool's key-value store (cn.com.wali.basetool): an in-memory store that nothing fills here.
package cn.com.wali.basetool;

import java.util.concurrent.ConcurrentHashMap;

public class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static KeyValueStore getInstance() {
        return instance;
    }

    public String getString(String key) {
        return key == null ? null : values.get(key);
    }
}
