/*
 * Declares two static native entry points; the class cannot be instantiated.
 */
package com.telvirix;

public final class NativeBridge {

    private NativeBridge() {
    }

    public static native void JJdEsMFQikzCEoon();

    public static native void iiIIIIII(int request, int code, int result, String data);
}
