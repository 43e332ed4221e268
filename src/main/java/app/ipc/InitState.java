/*
 * Process-wide flags that IdSdk sets once init has run.
 */
package app.ipc;

public class InitState {
    public static boolean initialized = false;
    public static boolean supported = false;
}
