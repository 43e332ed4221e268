/*
 * Holds token and secret constants fixed at null, and a false debug flag.
 */
package app.main.config.keys.settings;

public final class Settings2 {

    public static final String keyToken = null;
    public static final String keySecret = null;
    public static final boolean debugEnabled = false;

}
