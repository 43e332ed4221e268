package app.config2;

/**
 * The build's run mode: 0 normal, 1 test (short timers for checking the time-up flow); and whether debug logs are on.
 */
public final class AppConfig {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_TEST = 1;

    private static final AppConfig instance = new AppConfig();

    private final int mode = MODE_NORMAL;
    private final boolean logEnabled = false;

    public static AppConfig getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }

    public boolean getLogEnabled() {
        return logEnabled;
    }
}
