package gamekit.core.support.exit;

import android.app.Activity;

/**
 * The game's side of leaving: close the activity and end the process; and whether the game shows the channel banner.
 */
public final class GameHelper {
    private GameHelper() {
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // the engine is not part of this build, so no game screen asks for the banner
    public static boolean isBannerEnabled() {
        return false;
    }
}
