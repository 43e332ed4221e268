/*
 * Image cache clearing and per-placement checks on whether images are enabled.
 */
package app.registry.service;

public interface ImageManager {
    void clearCache();

    boolean hasPlacement(String placement);

    boolean isEnabled(boolean localHasImage, String placement, String pluginResult);
}
