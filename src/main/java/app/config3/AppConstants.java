/*
 * Groups three shared configuration constants; both strings are null and the flag is false.
 */
package app.config3;

/**
 * Configuration constants.
 */
public final class AppConstants {

    public static final String LABEL = null;

    public static final String KEY = null;

    public static final boolean ENABLED = false;

}
