package gamekit.core.support.exit;

import android.app.Activity;

import app.sdk.init.AppContextHolder;
import app.settings.facade.ConfigManager;
import sdkcore.plugin.base.config.PluginConfig;

/**
 * The game's side of leaving: close the activity and end the process; and whether the game shows the channel banner.
 */
public final class GameHelper {
    /** The setting that switches the channel's banner off ("false"); on when not set. */
    public static final String BANNER_ENABLED = "banner_enabled";

    private GameHelper() {
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // the channel banner shows while the game's main activity is in front, unless the app's settings turn it off
    public static boolean isBannerEnabled() {
        Activity activity = AppContextHolder.getAppInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()
                || !activity.getClass().getName().equals(PluginConfig.getInstance().getMainActivityName())) {
            return false;
        }
        String setting = ConfigManager.sharedInstance().readString(BANNER_ENABLED);
        return setting.isEmpty() || Boolean.parseBoolean(setting);
    }
}
