/*
 * Wraps an ad server JSON response. parseExtra stores the response object, a URL array and an
 * extra object. getUrlList returns the array only when the base class reports success and the
 * array is non-empty.
 */
package ads.response.json;

import http.request.base.BaseResponse;
import ad.layout.size.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonResponse extends BaseResponse {

    public JSONObject responseJson;

    public JSONObject extraJson;

    public JSONArray urlList;

    /**
     * Declares JSONException, which can only come from the base constructor.
     */
    public AdJsonResponse(String jsonResponse) throws JSONException {
        super(jsonResponse);
    }

    public static AdJsonResponse create(String jsonResponse) throws JSONException {
        return new AdJsonResponse(jsonResponse);
    }

    @Override
    public void parseExtra(JSONObject response) {
        try {
            // The response is stored before the lookups, so it is kept even if a later step
            // throws.
            this.responseJson = response;
            // Read but not kept
            response.optString(strings.codec.StringDecoder.decode(new byte[]{}, 171));
            // optJSONArray yields null when the key is missing or does not hold an array, and
            // hasContent then reports false.
            urlList = responseJson.optJSONArray(strings.codec.StringDecoder.decode(new byte[]{}, 56));
            extraJson = responseJson.optJSONObject(strings.codec.StringDecoder2.decode(new byte[]{}, 208));
            // Read but not kept
            responseJson.optJSONArray(strings.codec.StringDecoder.decode(new byte[]{}, 254));
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(strings.codec.StringDecoder.decode(new byte[]{}, 217), strings.codec.StringDecoder.decode(new byte[]{}, 186), e);
        }
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public JSONArray getUrlList() {
        // Both checks are needed: a successful response with an empty array still returns null,
        // for example.
        return isSuccess() && hasContent() ? urlList : null;
    }

    @Override
    public boolean hasContent() {
        // Overrides the base check so that content means a non-null URL array with at least one
        // entry.
        return urlList != null && urlList.length() > 0;
    }
}
