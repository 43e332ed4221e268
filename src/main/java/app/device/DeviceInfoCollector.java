/*
 * Builds one JSON object from three values: the base info object from DeviceIds, the cached or
 * newly queried OAID, and the channel from ChannelHelper. Each value is put inside its own try, so
 * a failure in one leaves the others in place.
 */
package app.device;

import android.content.Context;

import app.asset.crypto.ChannelHelper;

import stringcodec.core.runtime.text.decoder.StringDecoder;
import stringcodec.core.runtime.text.decoder.StringDecoder2;

import org.json.JSONObject;

public class DeviceInfoCollector {

    public static void putSecondaryId(Context context, JSONObject json) {
        try {
            json.put(StringDecoder.decode(new byte[0], 44), ChannelHelper.getChannel(context));
        } catch (Exception ignored) {
        }
    }

    public static void putOaid(Context context, JSONObject json) {
        try {
            // When getOaid returns null, JSONObject.put removes the key instead of storing null,
            // so the OAID entry is simply absent.
            json.put(StringDecoder2.decode(new byte[0], 8), DeviceIds.getOaid(context));
        } catch (Exception ignored) {
        }
    }

    public static JSONObject collectInfo(Context context) {
        JSONObject json = new JSONObject();
        // The first call in a process also triggers DeviceIds' one-time provider query, through
        // putOaid.
        putBaseInfo(context, json);
        putOaid(context, json);
        putSecondaryId(context, json);
        return json;
    }

    public static void putBaseInfo(Context context, JSONObject json) {
        try {
            json.put(StringDecoder.decode(new byte[0], 152), DeviceIds.buildBaseInfo(context));
        } catch (Exception ignored) {
        }
    }

}
