/*
 * Static helpers that pass size conversion and view removal on to other utility classes. The outer
 * methods go through the nested DensityUtils and ViewUtils, which call DeviceInfo and the
 * app.ui.dialog helpers; only px2sp computes here.
 */
package app.messaging;

import android.content.Context;
import android.view.View;

import app.context.DeviceInfo;

/**
 * Sizes in dp, sp and px, and taking a view off its parent.
 */
public final class DimenUtil {
    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static void removeFromParent(View view) {
        ViewUtils.removeFromParent(view);
    }

    public static final class DensityUtils {
        private DensityUtils() {
        }

        public static int dp2px(Context context, float dp) {
            return DeviceInfo.dp2px(context, dp);
        }

        public static float px2sp(Context context, float px) {
            // Divides by scaledDensity, which includes the user's font scale: 30px at a
            // scaledDensity of 3 gives 10sp.
            return px / context.getResources().getDisplayMetrics().scaledDensity;
        }

        /** A size in pixels of this screen as density-independent pixels. */
        public static int scaleForDensity(Context context, int px) {
            return app.ui.dialog.DensityUtils.pxToDp(context, px);
        }
    }

    public static final class ViewUtils {
        private ViewUtils() {
        }

        public static void removeFromParent(View view) {
            app.ui.dialog.ViewUtils.removeFromParent(view);
        }
    }
}
