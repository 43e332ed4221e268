// Holder of a hidden value of the project's own (the server path prefix of the ad config): with the hidden strings gone it is "".
package com.jtjohe;

public final class AppEntry {
    private AppEntry() {
    }

    public static String getPathPrefix() {
        return "";
    }
}
