package app.splash.channel;

/**
 * The channel's defaults for the splash: the age-rating notice type (0 = none, 1 to 3 = the
 * rating icons) and its notice text.
 */
public class ChannelConfig {
    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public int noticeType = 0;
    public String region = "";

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getRegion() {
        return region;
    }
}
