/*
 * Stores the player's agreement answer as one boolean in the "agreement" shared preferences. agree
 * writes true and close writes false, both applied asynchronously.
 */
package app.agreement;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the player's answer to the age-rating and agreement screen and tells the host.
 */
public class ExitManager {
    public interface Listener {
        void onAgree();

        void onClose();
    }

    public static final String PREFS = "agreement";
    public static final String KEY_AGREED = "agreed";
    private static ExitManager instance;

    public Listener listener;
    private Context context;

    public static synchronized ExitManager getInstance(Context context) {
        if (instance == null) {
            instance = new ExitManager();
        }
        // Each call swaps in the application context of the latest caller, so the singleton holds
        // that context rather than the caller's activity; a null context throws here.
        instance.context = context.getApplicationContext();
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void agree() {
        prefs().edit().putBoolean(KEY_AGREED, true).apply();
    }

    public void close() {
        prefs().edit().putBoolean(KEY_AGREED, false).apply();
    }
}
