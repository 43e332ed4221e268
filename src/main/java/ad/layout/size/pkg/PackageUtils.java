package ad.layout.size.pkg;

import android.content.Context;

import app.context.DeviceInfo;

/**
 * Tells whether a package is installed.
 */
public final class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        return DeviceInfo.isPackageInstalled(context, packageName);
    }
}
