/*
 * A holder for one native method that returns a String; it cannot be instantiated.
 */
package com.jd.nativeapi;

public final class NativeBridge {

    private NativeBridge() {
    }

    /**
     * Binds by JNI name, so a rename breaks the native link.
     */
    public static native String PNgPeZXZRVyYaKGZxAS();
}
