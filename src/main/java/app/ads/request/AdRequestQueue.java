/*
 * Throttles ad-loading requests so that at most ten run at once: submitRequest starts a request
 * right away while activeQueue holds fewer than ten, and otherwise parks it in pendingQueue.
 * executeRequest runs each request on the shared ThreadUtils executor, asks AdServerClient for a
 * response, and then either parses the ads and passes them to the request's target or builds an
 * ErrorInfo and reports failure. Its finally block calls onRequestDone, which removes the finished
 * request from activeQueue and starts the oldest pending one. Parsed ads also take refresh and
 * circulation settings from the response's extra JSON.
 */
package app.ads.request;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import http.request.base.Result;
import ads.response.json.AdExtras;
import ads.response.json.AdJsonResponse;
import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import ad.layout.size.ThreadUtils;
import app.model.ErrorInfo;
import lib.util.codec.text.decoder.ByteStringDecoder;
import lib.util.codec.text.decoder.StringDecoder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    /**
     * Requests waiting for a free slot, in FIFO order; they are added only when activeQueue is
     * full.
     */
    public final Deque<AdExtras> pendingQueue = new ArrayDeque<>();
    /**
     * Requests currently running; its size is the concurrency count checked against 10.
     */
    public final Deque<AdExtras> activeQueue = new ArrayDeque<>();

    /**
     * Returns an empty list when the response is null or has no content. An entry that fails JSON
     * access is logged and skipped, so the other entries are still returned.
     */
    public final List<BaseAdInfo> parseAds(AdJsonResponse respond) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (respond != null && respond.hasContent()) {
            JSONArray urlList = respond.getUrlList();
            JSONObject extraJson = respond.getExtraJson();
            for (int i = 0; i < urlList.length(); i++) {
                try {
                    JSONObject adJson = urlList.getJSONObject(i);
                    // The ad is deserialized through Gson from the entry's JSON text rather than
                    // read field by field.
                    BaseAdInfo adInfo = GsonHolder.b().fromJson(adJson.toString(), BaseAdInfo.class);
                    applyJsonOptions(extraJson, adInfo);
                    ads.add(adInfo);
                } catch (JSONException e) {
                    Logger2.logErrorWithThrowable(
                            ByteStringDecoder.decode(new byte[]{}, 137),
                            ByteStringDecoder.decode(new byte[]{}, 143),
                            e
                            );
                }
            }
        }
        return ads;
    }

    public synchronized void submitRequest(final AdExtras adExtras) {
        // With 10 requests already active, the eleventh goes to pendingQueue and waits for a
        // completion to promote it.
        if (activeQueue.size() < 10) {
            activeQueue.add(adExtras);
            executeRequest(adExtras);
        } else {
            pendingQueue.add(adExtras);
        }
    }

    public final synchronized void onRequestDone(AdExtras adExtras) {
        // The request leaves activeQueue before promotion, so the freed slot is taken by exactly
        // one pending request.
        activeQueue.remove(adExtras);

        // Promotes in arrival order: poll takes the head, the oldest parked request.
        if (pendingQueue.size() > 0) {
            AdExtras adNext = pendingQueue.poll();
            activeQueue.add(adNext);
            executeRequest(adNext);
        }
    }

    public final void executeRequest(final AdExtras adExtras) {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on an executor thread, so onAdsLoaded and onLoadFailed are called off the
                // caller's thread.
                try {
                    Result<AdJsonResponse> result = AdServerClient.getInstance().
                            request(AppGlobals.getAppContext(), adExtras);
                    // successful request
                    if (result != null && result.isOk() && result.getData().hasContent()) {

                        List<BaseAdInfo> ads = parseAds(result.getData());
                        adExtras.target.onAdsLoaded(ads);
                    } else {
                        // When result is null, the ErrorInfo keeps its default code and message. A
                        // non-zero server extra code wins over the Result's own error value.
                        ErrorInfo errorInfo = new ErrorInfo();
                        if (result != null) {
                            // 如果返回了errorCode，则使用返回的errorCode和errorMessage
                            if (result.getData() != null && result.getData().getExtraCode() != 0) {
                                errorInfo.setErrorCode(result.getData().getExtraCode());
                                errorInfo.setErrorMsg(result.getData().getMessage());
                            } else {
                                errorInfo.setErrorCode(result.getError().value());
                            }
                        }

                        Logger2.logError(StringDecoder.decode(new byte[]{}, 137),
                                StringDecoder.decode(new byte[]{}, 215) + errorInfo.getErrorCode());
                        adExtras.target.onLoadFailed(errorInfo);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by onAdsLoaded, is reported as a failure
                    // with a fixed message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorMsg(StringDecoder.decode(new byte[]{}, 226));
                    adExtras.target.onLoadFailed(errorInfo);
                    Logger2.logErrorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 78),
                            StringDecoder.decode(new byte[]{}, 243), e);
                } finally {
                    // Runs on success, failure and exception alike, so a slot is always released
                    // and the next pending request can start.
                    onRequestDone(adExtras);
                }
            }
        });
    }

    /**
     * apply the configs by extra json values
     */
    public final void applyJsonOptions(JSONObject extraJson, BaseAdInfo adInfo) {
        // Skipped silently when either argument is null; the ad then keeps its deserialized
        // values.
        if (extraJson != null && adInfo != null) {
            try {
                // optLong and optInt return 0 when the key is missing, so an absent key sets both
                // values to 0.
                long refreshInterval = extraJson.optLong(StringDecoder.decode(new byte[]{}, 69));
                int maxCirculation = extraJson.optInt(ByteStringDecoder.decode(new byte[]{}, 82));
                adInfo.setRefreshInterval(refreshInterval);
                adInfo.setCirculationMaxTime(maxCirculation);
            } catch (Exception e) {
                Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 67),
                        ByteStringDecoder.decode(new byte[]{}, 46), e);
            }
        }
    }
}
