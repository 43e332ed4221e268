/*
 * Holds one global compile-time switch, fixed to true.
 */
package app.geom;

public class FeatureFlags {
    public static final boolean ENABLED = true;
}
