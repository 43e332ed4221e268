package ad.manager;

/** The game's callback for one ad: the registry passes it the ad's events when the ad carries its id. */
public interface AdCallback {
    default Object getCallbackId() {
        return null;
    }

    default int getIndex() {
        return -1;
    }

    default void onPrepared(AdResult result) {
    }

    default void onShown() {
    }

    default void onTip() {
    }

    default void onOpened() {
    }

    default void onClosed() {
    }

    default void onError(AdResult result) {
    }

    default void onStatusChanged(AdInfo adInfo) {
    }

    default void onResult(AdInfo adInfo) {
    }
}
