package ad.layout.size;

import android.text.TextUtils;

public final class StringUtils {
    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
