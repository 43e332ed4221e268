package app.messaging;

/**
 * Constants for the app messaging environment.
 */
public final class MessagingConstants {

    public static final String LABEL = null;

    public static final String KEY = null;

    public static final boolean ENABLED = false;

}
