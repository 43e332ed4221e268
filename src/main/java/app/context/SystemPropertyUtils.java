/*
 * Looks up a system property by name through reflection, falling back to the given default when
 * the lookup fails or yields null.
 */
package app.context;

/**
 * Reads Android system properties (android.os.SystemProperties through reflection).
 */
public final class SystemPropertyUtils {
    public static String getProperty(String key, String defValue) {
        // Any reflection failure returns defValue.
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defValue);
            return value == null ? defValue : (String) value;
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getPropertyOrEmpty(String key) {
        return getProperty(key, "");
    }
}
