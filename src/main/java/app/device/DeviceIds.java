/*
 * Reads one identifier from a content provider and caches it, and builds a JSON object of base
 * device values that includes the names from AppNameHelper joined into one string. getOaid keeps
 * its state in two static fields: queryEnabled is cleared before the first query, so later calls
 * return the cached value, or null, without querying again, even after a failure. buildBaseInfo
 * calls joinAccountNames for one of its values and logs the finished object only when AppGlobals
 * reports logging enabled.
 */
package app.device;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import app.context.AppNameHelper;

import stringcodec.core.runtime.text.decoder.StringDecoder;
import stringcodec.core.runtime.text.decoder.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

public class DeviceIds {

    public static boolean queryEnabled = true;
    public static String cachedOaid;

    public static String getOaid(Context context) {
        // the provider is queried at most once
        if (TextUtils.isEmpty(cachedOaid) && queryEnabled) {
            // Cleared before the query runs, so a failed or empty query is never retried and
            // cachedOaid stays null from then on.
            queryEnabled = false;
            ContentProviderClient client = null;
            try {
                // If no provider matches the URI, client is null and the next line throws; the
                // catch logs it and the cache stays empty.
                client = context.getContentResolver().acquireContentProviderClient(Uri.parse(StringDecoder.decode(new byte[0], 224)));
                String oaidJson = client.call(StringDecoder2.decode(new byte[0], 240), "", new Bundle())
                        .getString(StringDecoder.decode(new byte[0], 64));
                if (!TextUtils.isEmpty(oaidJson)) {
                    // The returned string is parsed as JSON and one field is read from it; a
                    // missing field or bad JSON throws JSONException, which is logged by the
                    // catch.
                    cachedOaid = new JSONObject(oaidJson).getString(StringDecoder.decode(new byte[0], 0));
                }
            } catch (Exception e) {
                Logger2.logErrorWithThrowable(StringDecoder2.decode(new byte[0], 32), StringDecoder2.decode(new byte[0], 204), e);
            } finally {
                if (client != null) {
                    // close() is only available from API 24
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
        }
        // Null until a query has succeeded.
        return cachedOaid;
    }

    public static JSONObject buildBaseInfo(Context context) {
        JSONObject json = new JSONObject();
        // If any put fails, the error is logged, the keys already put remain, and the partial
        // object is still returned.
        try {
            json.put(StringDecoder2.decode(new byte[0], 235), Build.VERSION.SDK_INT);
            json.put(StringDecoder2.decode(new byte[0], 57), joinAccountNames(context));
            json.put(StringDecoder.decode(new byte[0], 191), 521);
            json.put(StringDecoder2.decode(new byte[0], 40), StringDecoder.decode(new byte[0], 88));
        } catch (Throwable t) {
            Logger2.logErrorWithThrowable(StringDecoder.decode(new byte[0], 181), StringDecoder2.decode(new byte[0], 75), t);
        }
        // The JSON is serialized only when logging is on, so building the log text costs nothing
        // otherwise.
        if (AppGlobals.isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder2.decode(new byte[0], 142));
            sb.append(json.toString());
            Logger2.logInfo(StringDecoder2.decode(new byte[0], 14), sb.toString());
        }
        return json;
    }

    /**
     * Returns null when the list is null or empty; otherwise it joins the names in list order with
     * a decoded separator, so [a, b, c] gives a, separator, b, separator, c.
     */
    public static String joinAccountNames(Context context) {
        List<String> candidateNames = AppNameHelper.getCandidateNames(context);
        String joined = null;
        if (candidateNames != null && candidateNames.size() > 0) {
            boolean first = true;
            for (String next : candidateNames) {
                if (first) {
                    joined = next;
                    first = false;
                    continue;
                }
                // A null element is appended as the text null.
                joined = joined + StringDecoder.decode(new byte[0], 5) + next;
            }
        }
        return joined;
    }

}
