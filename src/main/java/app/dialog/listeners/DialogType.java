/*
 * Integer update-mode codes; MODE_NOTIFY and MODE_OPTIONAL share the value 1.
 */
package app.dialog.listeners;

public final class DialogType {
    public static final int MODE_FORCE = 2;
    public static final int MODE_NONE = 0;
    public static final int MODE_NOTIFY = 1;
    public static final int MODE_OPTIONAL = 1;
}
