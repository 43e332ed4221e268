/*
 * Turns the result code of a Xiaomi payment into a status on the shared MediaInfo and hands it
 * back through SdkBridge.dispatchResult. Success also reports the delivered order to the Xiaomi
 * SDK under the MediaInfo album as the order id. For code -102 it can log in again and relaunch
 * the same purchase through PayRetryCallback. The retryEnabled flag keeps that relaunch to a
 * single attempt.
 */
package com.sdk.bridge;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import sdkcore.common.text.codec.strings.StringDecoder;
import sdkcore.common.text.codec.strings.StringDecoder2;
import app.asset.crypto.LogUtils;
import app.ui.dialog2.MediaInfo;

public class PayProcessCallback implements OnPayProcessListener{

    /**
     * Back-reference used for dispatching, reporting, logging in again and relaunching.
     */
    public final SdkBridge sdkBridge;
    public final MediaInfo callback;
    /**
     * True only on the first attempt, because PayRetryCallback relaunches with false.
     */
    public final boolean retryEnabled;
    public final Activity activity;
    /**
     * Kept so a retry can resend the identical order without rebuilding it.
     */
    public final MiBuyInfo buyInfo;

    public PayProcessCallback(SdkBridge sdkBridge, MediaInfo callback, boolean retryEnabled,
            Activity activity, MiBuyInfo buyInfo) {
        this.sdkBridge = sdkBridge;
        this.callback = callback;
        this.retryEnabled = retryEnabled;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(int code) {
        LogUtils.debug3(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 138) + code);
        switch (code) {
            case 0:
                // Status 0 is the success status, and only this branch also calls reportPayResult.
                callback.setUrl(StringDecoder2.decode(new byte[]{}, 45));
                callback.setStatus(0x0);
                this.sdkBridge.dispatchResult(callback);
                this.sdkBridge.reportPayResult(callback.getAlbum(), StringDecoder2.decode(new byte[]{}, 203), true);
                break;
            // Both codes fall through to status 2, which is kept apart from the generic failure
            // status 1.
            case -18004:
            case -12:
                callback.setUrl(StringDecoder.decode(new byte[]{}, 190));
                callback.setStatus(0x2);
                this.sdkBridge.dispatchResult(callback);
                break;
            // When retryEnabled is false this case only breaks, so the default branch's status 1
            // is not set here.
            case -102:
                // log in again and retry the payment once
                if (this.retryEnabled) {
                    this.sdkBridge.login(this.activity, new PayRetryCallback(this));
                }
                break;
            // Every other code, positive or negative, is treated as a plain failure with status 1.
            default:
                callback.setUrl(StringDecoder2.decode(new byte[]{}, 174));
                callback.setStatus(0x1);
                this.sdkBridge.dispatchResult(callback);
        }
    }
}
