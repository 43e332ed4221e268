// Stand-in for the native check library (libnativecheck): its method stays native, so the check stays in force.
package com.nativecheck;

public final class NativeCheck {
    private NativeCheck() {
    }

    public static native int OHAaH();
}
