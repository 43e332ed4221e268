/*
 * Holds one native ad's display text and URLs plus its placement, id, source and type, and turns
 * them into a JSON string. The constructor sets only the visible fields. setDetails fills the
 * identifying fields afterwards, so toJson called before it writes adType 0 and leaves the id
 * fields null.
 */
package ad.manager;

import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdInfo {
    public String adId;
    public String clickUrl;
    public String sourceName;
    public int adType;
    public String description;
    public String iconUrl;
    public String placementId;
    public String title;

    /**
     * Fills only the four display fields; placementId, adId and sourceName stay null until
     * setDetails is called.
     */
    public NativeAdInfo(String title, String description, String iconUrl, String clickUrl) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.clickUrl = clickUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDetails(String placementId, String adId, String sourceName, int adType) {
        this.placementId = placementId;
        this.adId = adId;
        this.sourceName = sourceName;
        this.adType = adType;
    }

    /**
     * Each field is put under a key produced by the string decoders. On JSONException the stack
     * trace is printed and an empty string is returned rather than partially built JSON.
     */
    public String toJson() {
        JSONObject json = new JSONObject();

        try {
            // adType is stored as a JSON number, while every other field is stored as a string or
            // null.
            json.put(StringDecoder.decode(new byte[]{}, 160), this.adType);
            json.put(StringDecoder.decode(new byte[]{}, 244), this.placementId);
            json.put(StringDecoder.decode(new byte[]{}, 35), this.adId);
            json.put(StringDecoder2.decode(new byte[]{}, 139), this.sourceName);
            json.put(StringDecoder2.decode(new byte[]{}, 116), this.title);
            json.put(StringDecoder.decode(new byte[]{}, 116), this.description);
            json.put(StringDecoder2.decode(new byte[]{}, 2), this.iconUrl);
            json.put(StringDecoder.decode(new byte[]{}, 175), clickUrl);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

}
