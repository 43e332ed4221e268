/*
 * Continues a payment after PayProcessCallback asked SdkBridge to log in again following code
 * -102. A successful login relaunches the stored purchase with retry turned off. A failed or
 * cancelled login ends the payment with status 1.
 */
package com.sdk.bridge;

import sdkcore.common.text.codec.strings.StringDecoder2;

public class PayRetryCallback implements SdkBridge.PaymentCallback {

    public final PayProcessCallback processCallback;

    public PayRetryCallback(PayProcessCallback processCallback) {
        this.processCallback = processCallback;
    }

    @Override
    public void onSuccess(String data) {
        // Passing false means a second -102 from this relaunch is not retried, so the login and
        // pay loop stops after one round.
        this.processCallback.sdkBridge.launchPay(this.processCallback.activity,
                this.processCallback.callback, this.processCallback.buyInfo, false);
    }

    @Override
    public void onFailure(int errCode, String error) {
        // Login failure and cancel both map to status 1, so the caller sees the same status as a
        // generic payment failure.
        this.processCallback.callback.setUrl(StringDecoder2.decode(new byte[]{}, 171));
        this.processCallback.callback.setStatus(0x1);
        this.processCallback.sdkBridge.dispatchResult(this.processCallback.callback);
    }

    @Override
    public void onCancel(String data) {
        this.processCallback.callback.setUrl(StringDecoder2.decode(new byte[]{}, 38));
        this.processCallback.callback.setStatus(0x1);
        this.processCallback.sdkBridge.dispatchResult(this.processCallback.callback);
    }
}
