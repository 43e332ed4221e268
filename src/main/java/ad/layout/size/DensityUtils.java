package ad.layout.size;

import android.content.Context;

import app.messaging.DimenUtil;

/**
 * dp to pixels for the ad layout code; the conversion is DimenUtil's.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return DimenUtil.DensityUtils.dp2px(context, dp);
    }
}
