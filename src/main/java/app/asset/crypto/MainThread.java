package app.asset.crypto;

import android.os.Looper;

/**
 * Runs actions on the main thread
 */
public class MainThread {

    /**
     * @param action Action to run on the main thread
     */
    public static void runOnUiThread(Runnable action) {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) { // Run on the main thread.
            action.run();
        } else {
            UiHandler.post(action);
        }
    }

    public static void execute(Runnable action) {
        runOnUiThread(action);
    }
}
