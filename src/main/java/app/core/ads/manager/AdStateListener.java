package app.core.ads.manager;

/** Told when one of the ad registry's named switches changes. */
public interface AdStateListener {
    void onSwitchChanged(boolean value, String key);
}
