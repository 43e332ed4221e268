/*
 * Every dp-to-pixel name delegates to dp2px, which uses DeviceInfo's conversion; pxToDp divides by
 * the display density and rounds.
 */
package app.ui.dialog;

import android.content.Context;

import app.context.DeviceInfo;

/**
 * Sizes in dp to pixels of this screen, and back.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return DeviceInfo.dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // Adding 0.5 before truncation rounds to the nearest value: 75 px at density 2.0 gives
        // 37.5 + 0.5, so 38.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
