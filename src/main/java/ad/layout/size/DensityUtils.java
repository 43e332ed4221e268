package ad.layout.size;

import android.content.Context;

import app.context.DeviceInfo;

/**
 * dp to pixels for the ad layout code; the conversion is DeviceInfo's.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return DeviceInfo.dp2px(context, dp);
    }
}
