/*
 * Builds a POST request whose JSON body combines device, system, app, device-collector and
 * request-specific sections, parses the reply into an AdJsonResponse and reports outcomes to
 * AnalyticsTracker. load stores the context, request info and start time in fields that
 * buildHttpRequest, parseBody and onResponseReceived read later, so load must run before any of
 * those hooks. It then runs the request through execute and tracks one event for the finished
 * result. Failures inside body building or parsing are logged and tracked rather than thrown.
 */
package app.ads.request;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import app.config.DeviceInfoBuilder;
import app.device.DeviceInfoCollector;
import app.stats.AnalyticsTracker;
import http.request.base.ApiRequest;
import http.request.base.HttpResult;
import http.request.base.Result;
import ads.response.json.AdExtras;
import ads.response.json.AdJsonResponse;
import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadRequest extends ApiRequest<AdJsonResponse> {

    /**
     * Set by load and read when building the request body; null until load runs.
     */
    public Context context;
    public AdExtras requestInfo;
    /**
     * Epoch milliseconds captured in load; every outcome event from load and parseBody reports
     * this as its value.
     */
    public long startTime;

    public AdLoadRequest(String url) {
        super(url);
    }

    public Result<AdJsonResponse> load(Context context, AdExtras requestInfo) {
        this.context = context;
        this.requestInfo = requestInfo;
        this.startTime = System.currentTimeMillis();

        // A null result skips the outcome event and is returned as is.
        Result<AdJsonResponse> result = fetchCachedAd();

        // Report the outcome of the request: success, server-side code or transport error
        if (result != null) {
            String paramName;
            long value;
            String label1;
            String label2;
            String eventName = requestInfo.eventName;
            // Three outcomes are told apart: success, a reply carrying a non-zero extra code, and
            // a failure without one, which reports the error's enum name instead.
            if (result.isOk()) {
                value = startTime;
                label1 = StringDecoder.decode(new byte[]{}, 35);
                label2 = StringDecoder2.decode(new byte[]{}, 146);
                paramName = "";
            } else if (result.getData() != null && result.getData().getExtraCode() != 0) {
                value = startTime;
                // The code becomes the event parameter as text; for example, an extra code of 1003
                // gives "1003".
                paramName = "" + result.getData().getExtraCode();
                label1 = StringDecoder.decode(new byte[]{}, 144);
                label2 = StringDecoder2.decode(new byte[]{}, 92);
            } else {
                value = startTime;
                paramName = result.getError().name();
                label1 = StringDecoder2.decode(new byte[]{}, 84);
                label2 = StringDecoder2.decode(new byte[]{}, 195);
            }
            AnalyticsTracker.trackEvent(eventName, label1, label2, value, paramName);
        }

        return result;
    }

    @Override
    public AdJsonResponse parseBody(String body) {
        try {
            AdJsonResponse response = AdJsonResponse.create(body);
            // Replies that failed or carry no extra JSON are returned unchanged, leaving the
            // tracker setting untouched.
            if (!response.isSuccess() || response.getExtraJson() == null) {
                return response;
            }

            // optBoolean falls back to true, so tracking stays enabled when the flag is missing.
            AnalyticsTracker.setEnabled(response.getExtraJson().optBoolean(StringDecoder.decode(new byte[]{}, 165), true));
            return response;
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 116), e);
            String eventName = requestInfo.eventName;
            long value = startTime;
            String paramName = e.getMessage();

            AnalyticsTracker.trackEvent(eventName, StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 96), value, paramName);

        }


        return null;
    }

    @Override
    public void onResponseReceived(HttpResult httpResult, long responseTime) {
        // The base handling runs first, before the null check, so it also sees a null result.
        super.onResponseReceived(httpResult, responseTime);
        if (httpResult == null) {
            return;
        }

        if (!httpResult.isSuccess()) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 187));
            // Unlike load, this event's value is the response time, and its parameter joins a
            // fixed label with the HTTP status code.
            AnalyticsTracker.trackEvent(requestInfo.eventName, StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 91), responseTime, StringDecoder.decode(new byte[]{}, 37) + httpResult.getCode());
        }
    }

    public Result<AdJsonResponse> fetchCachedAd() {
        return execute(context, StringDecoder.decode(new byte[]{}, 158), StringDecoder2.decode(new byte[]{}, 32));
    }


    @Override
    public HttpRequest buildHttpRequest() {
        HttpRequest httpRequest = HttpRequest.a(url);
        httpRequest.a(HttpRequest.Method.POST);
        // If any section fails to build, the error is logged and the request is still returned,
        // with only the steps completed before the failure applied.
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(StringDecoder.decode(new byte[]{}, 51), buildCommonParams());
            requestJson.put(StringDecoder.decode(new byte[]{}, 160), DeviceInfoBuilder.buildSystemInfo(context));
            requestJson.put(StringDecoder.decode(new byte[]{}, 22), DeviceInfoBuilder.getAppInfo(context));
            requestJson.put(StringDecoder.decode(new byte[]{}, 70), buildExtraArray());
            requestJson.put(StringDecoder.decode(new byte[]{}, 199), buildBaseJson());
            requestJson.put(StringDecoder2.decode(new byte[]{}, 113), DeviceInfoCollector.collectInfo(context));
            httpRequest.b(StringDecoder.decode(new byte[]{}, 11), requestJson.toString());
            httpRequest.b(StringDecoder.decode(new byte[]{}, 48), requestInfo.eventName);
            // String.valueOf(2.1) gives the text "2.1".
            httpRequest.b(StringDecoder.decode(new byte[]{}, 38), String.valueOf(2.1));
            httpRequest.a(StringDecoder.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 238));
            if (AppGlobals.isLogEnabled()) {
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 4), requestJson.toString());
                Logger2.logDebugValues(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 27), httpRequest.toString());
            }
        } catch (Exception exception) {
            Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 231), exception);
        }

        return httpRequest;
    }

    public final JSONObject buildCommonParams() throws JSONException {
        // A JSONException from either step propagates to buildHttpRequest's catch.
        JSONObject common = DeviceInfoBuilder.buildDeviceInfo(context);
        common.put(StringDecoder2.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 202));
        return common;
    }

    /**
     * Holds at most one object with the event name and version; if adding a field fails, that
     * object is not appended and the array stays empty.
     */
    public final JSONArray buildExtraArray() {
        JSONArray extraArray = new JSONArray();

        try {
            JSONObject extras = new JSONObject();
            extras.put(StringDecoder.decode(new byte[]{}, 82), requestInfo.eventName);
            extras.put(StringDecoder2.decode(new byte[]{}, 53), requestInfo.version);
            extraArray.put(extras);
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 213), e);
        }

        return extraArray;
    }

    public final JSONObject buildBaseJson() {
        JSONObject baseJson = new JSONObject();
        try {
            // A failed put is ignored, so the caller then gets an empty object.
            baseJson.put(StringDecoder2.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 164));
        } catch (Exception ignored) {
        }

        return baseJson;
    }

    @Override
    public String getTagName() {
        return StringDecoder2.decode(new byte[]{}, 48);
    }
}
