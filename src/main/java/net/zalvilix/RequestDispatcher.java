/*
 * Sends ad load requests to a queue after checking connectivity. When the device is offline, it
 * reports failure to the request's target instead.
 */
package net.zalvilix;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import app.ads.request.AdRequestQueue;
import app.model.ErrorInfo;
import app.net.util.NetworkUtils;
import ads.response.json.AdExtras;
import strings.decoder.StringDecoder;
import strings.decoder.StringDecoder2;

public class RequestDispatcher implements RequestHandler {
    public static RequestDispatcher instance;
    public AdRequestQueue client = new AdRequestQueue();

    /**
     * Lazily created singleton using double-checked locking on the class object.
     */
    public static RequestHandler getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void handle(AdExtras adExtras) {
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 248));
        try {
            Context mContext = AppGlobals.getAppContext();
            // When there is no network, the target's onLoadFailed callback receives an ErrorInfo
            // and the request is never queued.
            boolean isNetOn = NetworkUtils.refreshNetState(mContext);
            if (!isNetOn) {
                Logger2.logError(StringDecoder2.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 204));
                ErrorInfo error = new ErrorInfo();
                error.setErrorMsg(StringDecoder2.decode(new byte[]{}, 189));
                adExtras.target.onLoadFailed(error);
                return;
            }
            // Permission is checked for Wi-Fi or 4G. A denial only logs a warning; the request
            // still goes to the queue.
            boolean isNetAllowed = NetworkUtils.isNetAllowed(mContext, AdNetType.NETWORK_WIFI.value()) || NetworkUtils.isNetAllowed(mContext, AdNetType.NETWORK_4G.value());
            if (!isNetAllowed) {
                Logger2.logWarn(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 231));
            }
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 51));
            client.submitRequest(adExtras);
        } catch (Exception e) {
            // Exceptions are only logged; the target gets no failure callback in this case.
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 229), e);
        }
    }
}
