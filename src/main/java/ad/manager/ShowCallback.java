package ad.manager;

/** What a slot hands the ad core to show its ad with: the activity and the views the ad puts up. */
public interface ShowCallback extends NativeAdListener {
}
