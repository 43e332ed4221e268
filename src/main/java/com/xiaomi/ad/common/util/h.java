package com.xiaomi.ad.common.util;

import app.context.SystemPropertyUtils;

/**
 * System properties by name ("" when unset).
 */
public final class h {
    private h() {
    }

    public static String a(String key) {
        return SystemPropertyUtils.getPropertyOrEmpty(key);
    }
}
