// Stand-in for the native check library (libnativecheck): its method stays native; under Robolectric (instrumentedPackages) it answers 0, so the check stays in force.
package com.nativecheck;

public final class NativeCheck {
    private NativeCheck() {
    }

    public static native int OHAaH();
}
