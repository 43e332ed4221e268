package ad.manager;

/**
 * What an ad slot hears back of the request it made.
 */
public interface AdCallback {
    String getCallbackId();

    void onPrepared(AdResult result);

    void onShown();

    void onOpened();

    void onClosed();

    void onError(AdResult result);
}
