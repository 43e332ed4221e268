// Stands in for the ad SDK's (com.miui.zeus.mimo.sdk) HTTP error kinds.
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    NULL_RESPONSE(-1), INVALID_RESPONSE(-2), SERVER(-3), NO_CONTENT(-4), EXCEPTION(-5);

    private final int code;

    Error(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
