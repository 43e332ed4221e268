/*
 * Callback that takes a success flag and a message string.
 */
package ad.manager;

public interface NativeResultListener {
    void onResult(boolean success, String message);
}
