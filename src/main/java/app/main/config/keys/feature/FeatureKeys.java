/*
 * Holds two key constants fixed at null and a feature flag fixed at false.
 */
package app.main.config.keys.feature;

public final class FeatureKeys {

    public static final String keyPrimary = null;
    public static final String keySecondary = null;
    public static final boolean featureEnabled = false;

}
