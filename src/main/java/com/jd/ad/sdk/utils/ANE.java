/*
 * Wraps two native conversions, a and b, and turns a null or empty native result into an empty
 * string; the static block must load the library before either runs.
 */
package com.jd.ad.sdk.utils;

import android.text.TextUtils;

/**
 * 通过本地方法转换字符串，结果为空时返回空串
 */
public class ANE {

    static {
        System.loadLibrary("");
    }

    /**
     * Binds by JNI name, so renaming it or moving the class breaks the native link.
     */
    public static native String a(String encodedStr);

    public static native String b(String encodedStr);

    /**
     * Synchronized on the class, so the primary and secondary calls never run at the same time.
     */
    public synchronized static String decodeWithPrimary(String encodedStr) {
        String result = a(encodedStr);
        return TextUtils.isEmpty(result) ? "" : result;
    }

    public synchronized static String decodeWithSecondary(String encodedStr) {
        String result = b(encodedStr);
        return TextUtils.isEmpty(result) ? "" : result;
    }

}
