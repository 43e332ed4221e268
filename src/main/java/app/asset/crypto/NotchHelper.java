/*
 * Works out the screen cutout insets of an activity as a FloatQuad (left, top, right, bottom), or
 * null when no cutout is found. On Android 9 and later getNotchInsets relies only on the platform
 * DisplayCutout API. Below that it tries three checks in order and takes the first one that yields
 * insets: a reflective check through a class loaded by name, a package-manager system feature, and
 * a scan of another loaded class's declared methods. These fallbacks report only a top inset,
 * sized either by a reflected size array or by a dimension resource. Reflection failures are
 * caught and treated as "no notch".
 */
package app.asset.crypto;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import app.geom.FloatQuad;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.lang.reflect.Method;

public class NotchHelper {

    /**
     * 通过反射调用一个 (String, int) 静态方法，判断其返回值是否为 1
     */
    public static boolean isIntFlagSet(Context context) {
        // A failure to load the class returns false instead of propagating. The Throwable branch
        // also catches errors, such as a failed class initialisation, but prints nothing.
        Class<?> cls;
        try {
            ClassLoader cl = context.getClassLoader();
            cls = cl.loadClass(StringCipher.decode(new byte[]{}, 132));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
        String methodName = StringDecoder.decode(new byte[]{}, 89);
        try {
            // Invokes a public (String, int) method with cls as the receiver, which is ignored for
            // a static method, passing the decoded key and 0. The result is true only when the
            // Integer equals 1. A null result throws on unboxing and falls into the Exception
            // branch.
            Method method = cls.getMethod(methodName, String.class, int.class);
            return ((Integer) method.invoke(cls, StringDecoder.decode(new byte[]{}, 136), Integer.valueOf(0))).intValue() == 1;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 检测设备是否存在刘海屏
     *
     * @param activity 当前Activity上下文
     * @return 刘海参数(left, top, right, bottom)，如果没有刘海则返回null
     */
    public static FloatQuad getNotchInsets(Activity activity) {
        // 根据系统版本及多种检测方式获取刘海参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 原生API (Android 9.0+)
            return getDisplayCutoutInsets(activity);
        }

        // Reached only below Android 9. On 9 and later the DisplayCutout result is returned as is,
        // even when null, so none of these fallbacks run.
        FloatQuad reflectedInsets = getReflectedNotchInsets(activity);
        if (reflectedInsets != null) {
            return reflectedInsets;
        }

        FloatQuad featureInsets = getFallbackInsets(activity);
        if (featureInsets != null) {
            return featureInsets;
        }

        // This is the last resort, and a null result here means no notch was detected.
        return getScannedNotchInsets(activity);
    }

    public static boolean hasNotchByReflection(Context context) {
        Class<?> cls;
        try {
            ClassLoader cl = context.getClassLoader();
            cls = cl.loadClass(StringDecoder.decode(new byte[]{43, 53, 84, 53, 49, 55, 47, 75, 113, 57, 121, 53, 48,
                    80, 54, 102, 56, 90, 88, 110, 105, 79, 71, 70, 113, 57, 54, 113, 119, 54, 43, 66, 121, 98, 55, 119,
                    110, 43, 117, 73, 52, 76, 80, 97, 111, 77, 87, 81, 53, 73, 51, 104, 10}, 152));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
        String methodName = StringCipher.decode(new byte[]{}, 217);
        try {
            // Looks up the method with no parameters and calls it statically. A non-Boolean or
            // null result throws on the cast or the unboxing, is caught, and gives false.
            Method hasNotch = cls.getMethod(methodName);
            return (Boolean) hasNotch.invoke(cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    public static FloatQuad getReflectedNotchInsets(Context context) {
        if (hasNotchByReflection(context)) {
            int[] sizes = getNotchSize(context);
            // Only the second element is used, as the top inset. For example, sizes {80, 120} give
            // (0, 120, 0, 0).
            if (sizes != null && sizes.length >= 2) {
                return new FloatQuad(0, sizes[1], 0, 0);
            }
        }

        return null;
    }

    public static int[] getNotchSize (Context context)
    {
        // This default is returned on any lookup or call failure. Because its length is 2,
        // getReflectedNotchInsets then returns a zero quad rather than null, which ends the
        // fallback chain.
        int[] ret = {0, 0};
        Class<?> cls;
        try {
            ClassLoader cl = context.getClassLoader();
            cls = cl.loadClass(StringCipher.decode(new byte[]{}, 229));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        } catch (Throwable e) {
            return ret;
        }
        String methodName = StringDecoder.decode(new byte[]{}, 106);
        try {
            Method sizes = cls.getMethod(methodName);
            // The invoked method's array is returned directly, so it may have any length or be
            // null, and the caller checks both.
            return (int[]) sizes.invoke(cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        } catch (Throwable e) {
            return ret;
        }
    }

    public static FloatQuad getFallbackInsets(Context context) {
        FloatQuad rect = null;
        // 1. 检查系统特征
        if (hasNotchFeature(context)) {
            // If the dimension resource is missing, the top inset is 0, but a non-null quad is
            // still returned and ends the fallback chain.
            rect = new FloatQuad(0, getTopInsetSize(context), 0, 0);
            return rect;
        }

        return null;
    }

    public static FloatQuad getDisplayCutoutInsets(Activity activity) {
        View decorView = activity.getWindow().getDecorView();

        WindowInsets insets = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets returns null while the decor view is not attached, so calling
            // this before the window is shown gives null.
            insets = decorView.getRootWindowInsets();
        }

        if (insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
            return new FloatQuad(
            cutout.getSafeInsetLeft(),
            cutout.getSafeInsetTop(),
            cutout.getSafeInsetRight(),
            cutout.getSafeInsetBottom()
            );
            }
        }

        return null;
    }

    public static int getTopInsetSize(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 248),
                StringDecoder.decode(new byte[]{}, 0)
        );

        // getIdentifier returns 0 when no resource matches, so this check keeps the default result
        // of 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    public static boolean hasNotchFeature(Context context) {
        // Asks the package manager whether the decoded system feature is declared on the device.
        return context.getPackageManager().hasSystemFeature(StringCipher.decode(new byte[]{}, 148));
    }

    public static FloatQuad getScannedNotchInsets(Context context) {
        if (hasNotchByMethodScan(context)) {
            return new FloatQuad(0, getTopInsetSize(context), 0, 0);
        }

        return null;
    }

    public static boolean hasNotchByMethodScan(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> cls = cl.loadClass(StringDecoder.decode(new byte[]{}, 223));

            Method[] methods = cls.getDeclaredMethods();
            if (methods == null) {
                return false;
            }

            // The first declared method whose name matches case-insensitively is invoked
            // statically with the boxed int 32, and its Boolean result is returned; any later
            // matches are ignored. An exception, such as a wrong argument type or a null result,
            // gives false.
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                if (method != null
                        && method.getName().equalsIgnoreCase(StringCipher.decode(new byte[]{}, 26))) {
                    return (Boolean) method.invoke(cls, 32);
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
