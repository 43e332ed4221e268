/*
 * Sends one HTTP call and turns its reply into a typed Result. performRequest stores the app id
 * and secret in fields, has the subclass build the request, passes it through addTokenHeader and
 * then signRequest, which reads those fields, so the fields must be set first. A ResponseConverter
 * fetches the reply, onResponseReceived sees it, and parseResponse reads the body, has the
 * subclass parse it and sorts the outcome into one error kind or success.
 */
package http.request.base;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.layout.size.Logger2;
import ad.layout.size.UuidUtils;
import app.stream.StreamUtils;
import app.net.util.RequestSigner;

import text.codec.bytes.decoder.impl.StringDecoder;
import text.codec.bytes.decoder.impl.StringDecoder2;

import org.json.JSONObject;

public abstract class ApiRequest<T extends BaseResponse> {
    public final String url;
    public String appId;
    public String appSecret;

    /**
     * A null or empty url is rejected at construction, so every instance has a usable url.
     */
    public ApiRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 110));
        } else {
            this.url = url;
            System.currentTimeMillis();
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins. A null or empty body gives
     * NULL_RESPONSE, a null parse gives INVALID_RESPONSE, a nonzero code gives SERVER and missing
     * content gives NO_CONTENT. For example, a body whose code is 3 yields a Result holding the
     * parsed response with Error.SERVER, so isOk is false but the message stays readable.
     */
    public final Result<T> parseResponse(HttpResult result) {
        String content = this.readResponseBody(result);
        T response;
        if (TextUtils.isEmpty(content)) {
            Logger2.logWarn(this.getLogTag(), StringDecoder2.decode(new byte[]{}, 255));
            return Result.ofError(Error.NULL_RESPONSE);
        } else {
            response = this.parseBody(content);
            if (response == null) {
                Logger2.logWarn(this.getLogTag(), StringDecoder2.decode(new byte[]{}, 116));
                return Result.ofError(Error.INVALID_RESPONSE);
            } else if (!response.isSuccess()) {
                Logger2.logWarn(this.getLogTag(), StringDecoder2.decode(new byte[]{}, 166) + response.getMessage());
                return Result.withError(response, Error.SERVER);
            } else if (!response.hasContent()) {
                Logger2.logWarn(this.getLogTag(), StringDecoder2.decode(new byte[]{}, 40));
                return Result.withError(response, Error.NO_CONTENT);
            } else {
                return Result.success(response);
            }
        }
    }

    /**
     * Passes null params and uses a new HttpClient as the converter on each call.
     */
    public final Result<T> execute(Context context, String appId, String appSecret) {
        return this.sendRequest(context, appId, appSecret, null);
    }

    public abstract String getTagName();

    public abstract T parseBody(String body);

    /**
     * Empty hook. startTime is taken just before the fetch, so an override can work out the
     * elapsed time of the call.
     */
    public void onResponseReceived(HttpResult result, long startTime) {
    }

    public final Result<T> sendRequest(Context context, String appId, String appSecret, JSONObject params) {
        return this.performRequest(new HttpClient(), context, appId, appSecret);
    }

    public final String getLogTag() {
        return this.getTagName() + StringDecoder2.decode(new byte[]{}, 99) + StringDecoder2.decode(new byte[]{}, 73);
    }

    public abstract HttpRequest buildHttpRequest();

    /**
     * Any exception from building, fetching or parsing becomes Error.EXCEPTION instead of being
     * thrown. If buildHttpRequest returns null, addTokenHeader passes the null on, signRequest
     * only logs a warning, and request.toString() then throws, which ends in this catch.
     */
    public final Result<T> performRequest(ResponseConverter converter, Context context, String appId, String appSecret) {
        try {
            this.appId = appId;
            this.appSecret = appSecret;
            HttpRequest request = this.buildHttpRequest(); // Create the request and add a token
            request = this.addTokenHeader(request);
            this.signRequest(request);
            Logger2.logInfo(this.getLogTag(), StringDecoder.decode(new byte[]{}, 125) + request.toString());
            // The clock is read only after building and signing, so the time handed to
            // onResponseReceived covers the fetch alone.
            long startTime = System.currentTimeMillis();
            HttpResult response = converter.fetch(request);
            this.onResponseReceived(response, startTime);
            return this.parseResponse(response);

        } catch (Exception e) {
            Logger2.logErrorWithThrowable(this.getLogTag(), StringDecoder.decode(new byte[]{}, 244), e);
            return Result.ofError(Error.EXCEPTION);
        }
    }

    /**
     * Returns null when the result, its stream or the bytes read are null, and parseResponse
     * treats that as an empty body. The bytes are decoded with the platform default charset.
     */
    public final String readResponseBody(HttpResult response) {
        if (response != null && response.getStream() != null) {
            byte[] data = StreamUtils.readAll(response.getStream());
            if (data != null) {
                String result = new String(data);
                Logger2.logInfo(this.getLogTag(), String.format(StringDecoder2.decode(new byte[]{}, 55), result));
                return result;
            }
        }
        return null;
    }

    /**
     * A null request is returned unchanged. Otherwise the token from getToken is attached.
     */
    public final HttpRequest addTokenHeader(HttpRequest request) {
        if (request == null) {
            return null;
        } else {
            String token = this.getToken();
            request.b(StringDecoder.decode(new byte[]{}, 83), token);
            return request;
        }
    }

    /**
     * A new random id is made on each call, so no two requests share a token.
     */
    public final String getToken() {
        return UuidUtils.randomId();
    }

    // Adds the app id header and a signature made with the app secret
    public final void signRequest(HttpRequest request) {
        if (request == null) {
            Logger2.logWarn(this.getLogTag(), StringDecoder.decode(new byte[]{}, 19));
        } else if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appSecret)) {
            request.b(StringDecoder.decode(new byte[]{}, 76), this.appId);
            // The signature comes from RequestSigner, which is given three values read from the
            // request together with the secret.
            String signature = RequestSigner.sign(request.c(), request.e(), request.f(), this.appSecret);
            request.b(StringDecoder.decode(new byte[]{}, 149), signature);
        } else {
            Logger2.logWarn(this.getLogTag(), StringDecoder2.decode(new byte[]{}, 196));
        }
    }
}
