package ad.manager;

/**
 * What an ad slot hears back of the request it made. The registry passes an ad's events to the
 * callback whose id the ad carries; a callback that keeps no id hears nothing.
 */
public interface AdCallback {
    default String getCallbackId() {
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
