package app.analytics;

public final class AnalyticsKeys {
    public static final String appKeyName = null;

    public static final String channelName = null;

    public static final String versionName = null;

    public static final boolean debugEnabled = false;

    public static final int defaultCode = -1;
}
