// Stands in for the analytics SDK's (com.xiaomi.analytics) action: a named set of parameters.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    public final String category;
    public final String name;
    public final Map<String, Object> params = new LinkedHashMap<>();

    Action(String category, String name) {
        this.category = category;
        this.name = name;
    }

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }
}
