package app.ads.request;

import android.content.Context;

import ads.response.json.AdExtras;
import ads.response.json.AdJsonResponse;
import http.request.base.Result;

/**
 * Sends one ad request to the ad server (the endpoint AdRequestFactory picks) and returns its parsed outcome.
 */
public class AdServerClient {
    public static final AdServerClient instance = new AdServerClient();

    public static AdServerClient getInstance() {
        return instance;
    }

    public Result<AdJsonResponse> request(Context context, AdExtras adExtras) {
        return AdRequestFactory.createRequest().load(context, adExtras);
    }
}
