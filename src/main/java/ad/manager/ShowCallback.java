package ad.manager;

/**
 * The host that a slot hands to the ad it shows: its activity, and where the ad's views go.
 */
public interface ShowCallback extends NativeAdListener {
}
