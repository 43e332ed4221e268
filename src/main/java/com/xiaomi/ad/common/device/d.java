/*
 * A static initializer loads a class by a decoded name, creates an instance and caches one of its
 * Context getters in c. a(Context) then calls that cached getter on the instance and returns its
 * string result.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.xiaomi.ad.common.util.MLog;

import sdk.core.common.text.ByteStringDecoder.StringDecoder;
import sdk.core.common.text.ByteStringDecoder.StringDecoder2;

import java.lang.reflect.Method;

public class d {
    public static Method c;
    public static Class<?> b;
    public static Object a;

    static {
        try {
            // If any step throws, the error is logged and later steps are skipped: fields set
            // before the failure keep their values, and the rest stay null.
            a = (b = Class.forName(StringDecoder._decode(new byte[]{}, 11))).newInstance();
            // Only c is kept; the other lookups fail if the provider lacks these getters.
            b.getMethod(StringDecoder._decode(new byte[]{}, 251), Context.class);
            c = b.getMethod(StringDecoder2._decode(new byte[]{}, 148), Context.class);
            b.getMethod(StringDecoder._decode(new byte[]{}, 104), Context.class);
            b.getMethod(StringDecoder._decode(new byte[]{}, 117), Context.class);
        } catch (Exception e) {
            MLog.e(StringDecoder2._decode(new byte[]{}, 227), StringDecoder2._decode(new byte[]{}, 82), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        Object obj = a;
        // Gives null when setup failed, the method is null, the call throws or returns null; a
        // non-String result fails the cast inside the try and also yields null.
        if (obj == null || method == null) {
            return null;
        }
        try {
            Object invoke = method.invoke(obj, context);
            if (invoke != null) {
                return (String) invoke;
            }
            return null;
        } catch (Exception e) {
            MLog.e(StringDecoder._decode(new byte[]{}, 153), StringDecoder2._decode(new byte[]{}, 227), e);
            return null;
        }
    }
}
