package app.core.ads.manager;

/** Holder of the ad event kinds that the registry reports to the native side and to its listeners. */
public final class SimpleRenderer {
    private SimpleRenderer() {
    }

    public enum AdEventType {
        PREPARED,
        minPixelSide
    }
}
