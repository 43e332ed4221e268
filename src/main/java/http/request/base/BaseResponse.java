/*
 * Parses a JSON reply into a status code, a message and an extra code, then lets the subclass read
 * its own fields through parseExtra. Malformed JSON throws JSONException from the constructor.
 */
package http.request.base;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.bytes.decoder.impl.StringDecoder;
import text.codec.bytes.decoder.impl.StringDecoder2;

public abstract class BaseResponse {
    public int code = -1;
    public String message;

    public BaseResponse(String jsonResponse) throws JSONException {
        JSONObject response = new JSONObject(jsonResponse);
        // A missing code stays at -1, so isSuccess, which needs exactly 0, fails.
        this.code = response.optInt(StringDecoder2.decode(new byte[]{}, 218), -1);
        this.message = response.optString(StringDecoder2.decode(new byte[]{}, 205), "");
        this.extraCode = response.optInt(StringDecoder.decode(new byte[]{}, 112), 0);
        // Runs during the base constructor, before subclass field initializers, so a subclass
        // field that has an initializer would overwrite what parseExtra set.
        this.parseExtra(response);
    }

    public abstract void parseExtra(JSONObject response);

    public final String getMessage() {
        return this.message;
    }

    public final boolean isSuccess() {
        return this.code == 0;
    }

    /**
     * This initializer runs before the constructor body, so the parsed value set there is not
     * reset.
     */
    public int extraCode = 0;

    public abstract boolean hasContent();

    public final int getExtraCode() {
        return this.extraCode;
    }
}
