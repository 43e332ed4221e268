/*
 * Turns one parameter map into a query string and an HMAC-SHA1 signature. Both walk the entries in
 * key order and write a null value as empty, but only buildQuery URL-encodes, so the signed text
 * and the sent query differ once a name or value needs escaping.
 */
package sdkcore.plugin.channel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import com.xiaomi.onetrack.crypto.HashUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The query of a signed request: the parameters sorted by name, and their HMAC-SHA1 signature.
 */
public final class HttpUtils {
    private HttpUtils() {
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // The TreeMap copy sorts keys, so {b=2, a=1} gives a=1&b=2; a null key makes the copy
            // throw.
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Form encoding: a space becomes + and & becomes %26.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
                sb.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    // hex HMAC-SHA1 of the unencoded sorted "name=value&..." text with the app key
    public static String signParams(Map<String, String> params, String appKey) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((appKey == null ? "" : appKey).getBytes("UTF-8"), "HmacSHA1"));
        // The 20-byte SHA-1 MAC comes out as 40 hex characters.
        return HashUtils.toHexString(mac.doFinal(sb.toString().getBytes("UTF-8")), true);
    }
}
