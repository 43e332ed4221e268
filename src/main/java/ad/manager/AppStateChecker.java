package ad.manager;

import android.app.Activity;
import android.util.Log;

import app.sdk.bridge.LaunchManager;

/** After the logo: when the launching activity is still in front, takes the launch cover off so the ad can show. */
public class AppStateChecker {
    public static final String TAG = "AppStateChecker";
    public static AppStateChecker instance;
    public boolean shown;

    public static AppStateChecker getInstance() {
        if (instance == null) {
            instance = new AppStateChecker();
        }
        return instance;
    }

    public void checkAndShow() {
        Activity activity = LaunchManager.getInstance().getActivity();
        LaunchManager.getInstance().hideOverlay();
        if (activity == null || activity.isFinishing()) {
            Log.d(TAG, "no launching activity");
            return;
        }
        shown = true;
        Log.d(TAG, "launch cover removed on " + activity.getClass().getSimpleName());
    }
}
