/*
 * Reads the width and height in pixels from the resources' display metrics, which follow the
 * current orientation. Both methods give the same numbers, width first, in different types.
 */
package app.asset.crypto;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/**
 * Screen size in pixels.
 */
public final class DeviceUtils2 {
    private DeviceUtils2() {
    }

    public static IntPair getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new IntPair(dm.widthPixels, dm.heightPixels);
    }

    public static Size getScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Size(dm.widthPixels, dm.heightPixels);
    }
}
