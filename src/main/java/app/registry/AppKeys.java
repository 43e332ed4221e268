/*
 * Seven string constants, each declared null, so any read of them yields null rather than a key
 * value.
 */
package app.registry;

public class AppKeys {
    public static final String KEY_1 = null;
    public static final String KEY_2 = null;
    public static final String KEY_3 = null;
    public static final String KEY_4 = null;
    public static final String KEY_5 = null;
    public static final String KEY_6 = null;
    public static final String KEY_7 = null;
}
