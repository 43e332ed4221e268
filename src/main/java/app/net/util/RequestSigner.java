/*
 * Computes an MD5 request signature over an app ID, an API key, the request parameters and a
 * secret. The signed text starts with a decoded head and decoded labels carrying appId and apiKey.
 * Next come the parameter keys and values, URL-encoded and joined by decoded separators in sorted
 * key order. It ends with a decoded separator and the secret, and the whole text is hashed by
 * Md5Util.md5Text.
 */
package app.net.util;

import android.text.TextUtils;

import ad.layout.size.Md5Util;
import http.request.base.NonNullPair;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RequestSigner {
    public static String sign(String appId, String apiKey, List<NonNullPair> params, String secret) {
        StringBuilder prefix = new StringBuilder();
        StringBuilder query = new StringBuilder();
        String separator;
        // With null params, both the prefix and the pair list stay empty, so only the final
        // separator and the secret are hashed.
        if (params != null) {
            String head = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 10);
            prefix.append(head);
            String appIdLabel = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 104);
            prefix.append(appIdLabel);
            prefix.append(appId);
            String apiKeyLabel = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 42);
            prefix.append(apiKeyLabel);
            prefix.append(apiKey);
            separator = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 224);
            prefix.append(separator);
            HashMap<String, NonNullPair> pairsByKey = new HashMap<>();
            ArrayList<String> keys = new ArrayList<>();
            Iterator<NonNullPair> pairIterator = params.iterator();

            while (pairIterator.hasNext()) {
                NonNullPair pair = pairIterator.next();
                // Null pairs and pairs with an empty key are left out of the signature.
                if (pair == null || TextUtils.isEmpty(pair.getFirst())) {
                    continue;
                }

                String key = pair.getFirst();
                // keys holds one entry per distinct key, e.g. pairs b=2, a=1, b=3 give keys b, a,
                // later sorted to a, b, with b signed as 3.
                if (!pairsByKey.containsKey(key)) {
                    keys.add(key);
                }
                // a later pair with the same key replaces the earlier one
                pairsByKey.put(key, pair);
            }

            // parameters are signed in key order
            Collections.sort(keys);
            // Sorting uses natural String order, which is case-sensitive, so uppercase keys come
            // before lowercase ones.
            for (String key : keys) {
                if (query.length() > 0) {
                    separator = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 34);
                    query.append(separator);
                }

                String encoded;
                // The one-argument URLEncoder.encode uses the platform default charset; the key
                // and the value are both encoded before joining.
                encoded = URLEncoder.encode(key);
                query.append(encoded);
                separator = guard.text.codec.impl.ByteStringDecoder.StringDecoder2.decode(new byte[]{}, 178);
                query.append(separator);
                NonNullPair pair = pairsByKey.get(key);
                encoded = pair.getSecond();
                encoded = URLEncoder.encode(encoded);
                query.append(encoded);
            }
        }

        // separator is reused here for another decoded string, the one that comes before the
        // secret.
        separator = guard.text.codec.impl.ByteStringDecoder.StringDecoder.decode(new byte[]{}, 198);
        query.append(separator);
        query.append(secret);
        String queryText = query.toString();
        prefix.append(queryText);
        String text = prefix.toString();
        return Md5Util.md5Text(text);
    }
}
