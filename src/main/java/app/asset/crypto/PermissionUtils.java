/*
 * Static helpers for runtime permissions. hasPermissions checks each name through hasPermission,
 * which uses ContextCompat on API 23+ and PackageManager below that. requestPermissions opens the
 * system dialog with REQUEST_CODE, and the result arrives at the activity's callback with that
 * code. The remaining helpers read the app's manifest declarations and a permission's protection
 * level. isPermissionDeclared and isSignaturePermissionMissing swallow lookup errors and return
 * false.
 */
package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.strings.codec.StringDecoder;
import app.strings.codec.StringDecoder2;

public class PermissionUtils {
    /**
     * An onRequestPermissionsResult handler must compare against this value to recognise the
     * result.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Stops at the first denied permission; an empty list returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String... permissions) {
        // Null or empty input skips the request; any exception from the call is swallowed, so the
        // caller gets no signal.
        if (permissions != null && permissions.length > 0) {
            try {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            } catch (Exception e) {
                // 忽略异常
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return context.getPackageManager()
                    .checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查权限是否在 AndroidManifest.xml 中声明
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            for (String p : pi.requestedPermissions) {
                // Substring match: a requested name that merely contains the argument also counts
                // as declared.
                if (p.contains(permission))
                    return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 忽略异常
        }
        return false;
    }

    public static boolean isSignaturePermissionMissing(Context context) {
        try {
            // Looks up a permission by name, then the package that defines it; if either is
            // missing an exception is thrown and the method returns false.
            PermissionInfo permissionInfo = context.getPackageManager()
                    .getPermissionInfo(StringDecoder2.decode(new byte[]{}, 227), 0);
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(permissionInfo.packageName, 0);
            if (permissionInfo != null) {
                final boolean isDangerous = (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
                final boolean isSystem = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // The grant check runs only when the permission is dangerous and is defined by a
                // system app; the method then returns true when it is not granted.
                if (isDangerous && isSystem) {
                    return context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 119)) != PackageManager.PERMISSION_GRANTED;
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
