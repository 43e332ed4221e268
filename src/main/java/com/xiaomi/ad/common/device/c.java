/*
 * The static a() is true only when both h.a calls return non-empty strings. The instance
 * a(Context) passes straight to d.a, so it may return null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.h;

import sdk.core.common.text.ByteStringDecoder.StringDecoder;

public class c extends a_2 {
    public static boolean a() {
        return !TextUtils.isEmpty(h.a(StringDecoder._decode(new byte[]{}, 204)))
                && !TextUtils.isEmpty(h.a(StringDecoder._decode(new byte[]{}, 184)));
    }

    @Override
    public String a(Context context) {
        return d.a(context);
    }
}
