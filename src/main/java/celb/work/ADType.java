package celb.work;

/**
 * The kinds of ads the game shows, and the kind each ad position of the game names.
 */
public enum ADType {
    Banner, Inter, Video, Native, Splash;

    public static final String POS_BANNER = "banneringame";
    public static final String POS_SPLASH = "splash";
    public static final String POS_NATIVE = "native";

    /** An empty position is the reward video; the banner and splash positions have their names; the rest are interstitials. */
    public static ADType forPosition(String position) {
        if (position == null || position.isEmpty()) {
            return Video;
        }
        switch (position) {
            case POS_BANNER:
                return Banner;
            case POS_SPLASH:
                return Splash;
            case POS_NATIVE:
                return Native;
            default:
                return Inter;
        }
    }
}
