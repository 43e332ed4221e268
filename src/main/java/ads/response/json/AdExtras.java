/*
 * Holds an event name, a version and optional JSON extras. toString returns the extras' JSON when
 * they are present, and otherwise builds JSON from eventName and version.
 */
package ads.response.json;

import app.ads.request.AdLoadListener;
import ad.layout.size.Logger2;

import org.json.JSONObject;

public class AdExtras {

    public AdLoadListener target;
    public String eventName;
    /**
     * Defaults to 1 and is written only in the fallback branch of toString.
     */
    public int version = 1;
    public JSONObject extras;

    @Override
    public String toString() {
        if (null != extras) {
            return extras.toString();
        }
        // Without extras, serialize the event name and version instead
        try {
            JSONObject jsonObject = new JSONObject();
            // A null eventName leaves the key out, because org.json's put removes a key that is
            // given a null value.
            jsonObject.put(strings.codec.StringDecoder2.decode(new byte[]{}, 118), eventName);
            jsonObject.put(strings.codec.StringDecoder.decode(new byte[]{}, 201), version);
            return jsonObject.toString();
        } catch (Exception e) {
            // A failed put is logged and control falls through to return null, so callers of
            // toString must handle null.
            Logger2.logErrorWithThrowable(strings.codec.StringDecoder2.decode(new byte[]{}, 182), strings.codec.StringDecoder.decode(new byte[]{}, 38), e);
        }

        return null;
    }
}
