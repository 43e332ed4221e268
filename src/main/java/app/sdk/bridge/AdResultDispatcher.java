/*
 * Singleton holding one ResultCallback that notifyResult relays a boolean to. The callback starts
 * null and is called without a check, so setCallback must be given a non-null callback before any
 * notifyResult.
 */
package app.sdk.bridge;

import app.common.lib.text.codec.StringDecoder2;

public class AdResultDispatcher {

    public static AdResultDispatcher instance;

    public ResultCallback callback;

    public static AdResultDispatcher getInstance() {
        if (instance == null) {
            instance = new AdResultDispatcher();
        }
        return instance;
    }

    public AdResultDispatcher() {
        StringDecoder2.decode(new byte[]{}, 197);

        callback = null;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void notifyResult(boolean success) {
        callback.onResult(success);
    }

    public interface ResultCallback {

        void onResult(boolean result);
    }
}
