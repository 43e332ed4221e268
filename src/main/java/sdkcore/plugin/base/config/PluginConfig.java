package sdkcore.plugin.base.config;

/**
 * The pay plug-ins' settings: which activity is the game's main one.
 */
public final class PluginConfig {
    private static final PluginConfig instance = new PluginConfig();

    private String mainActivityName = "com.yyxx.buin.activity.MyMainActivity";

    public static PluginConfig getInstance() {
        return instance;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }
}
