/*
 * Static HTTP helpers for sending data to a server and reading the reply as text. Each call opens
 * its own HttpURLConnection with a 10 s connect and 15 s read timeout, writes an optional body,
 * and reads the whole response into a String; failures are logged and turned into a null result.
 * postBytes sends a raw byte body with device, time, network and client headers. The get and send
 * overloads all go through request, which builds a URL-encoded query with buildQuery and can add a
 * signature from sign. isUrlReachable probes a URL and follows up to three redirects by hand.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import strings.encoding.runtime.decoder.impl.StringDecoder;
import strings.encoding.runtime.decoder.impl.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class HttpRequester {
    private static String TAG = StringDecoder.decode(new byte[]{}, 169);
    /**
     * Used only by isUrlReachable: after three followed redirects, a further 3xx answer is
     * reported as reachable without another request.
     */
    private static final int MAX_REDIRECTS = 3;
    private static final String TEXT_50 = StringDecoder2.decode(new byte[]{}, 50);
    private static final String TEXT_150 = StringDecoder.decode(new byte[]{}, 150);
    private static final String TEXT_174 = StringDecoder.decode(new byte[]{}, 174);
    private static final String TEXT_145 = StringDecoder.decode(new byte[]{}, 145);
    private static final String TEXT_248 = StringDecoder2.decode(new byte[]{}, 248);
    private static final String TEXT_129 = StringDecoder2.decode(new byte[]{}, 129);
    public static final String TEXT_41 = StringDecoder.decode(new byte[]{}, 41);
    public static final String TEXT_93 = StringDecoder.decode(new byte[]{}, 93);
    public static final String TEXT_147 = StringDecoder.decode(new byte[]{}, 147);
    public static final String TEXT_9 = StringDecoder2.decode(new byte[]{}, 9);
    public static final String TEXT_238 = StringDecoder2.decode(new byte[]{}, 238);
    /**
     * Applied to every connection here; isUrlReachable repeats the same values as literals.
     */
    public static final int CONNECT_TIMEOUT_MS = 10000;
    public static final int READ_TIMEOUT_MS = 15000;

    /**
     * All members are static, so no instance is ever needed.
     */
    private HttpRequester() {
    }

    /**
     * A null data array throws NullPointerException while the first log line is built, before any
     * connection is opened. Every IOException inside the try is caught, so callers get null rather
     * than an exception despite the throws clause.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 62) + url + StringDecoder.decode(new byte[]{}, 134) + data.length);
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 169));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 145));
            // Element 1 of the device-id array is both sent as a header and logged.
            String guid = ConfigManager.getInstance().getDeviceIds()[1];
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 51), guid);
            // The current time goes out as milliseconds since the epoch in decimal text.
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 209), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 131), NetworkUtils.getNetType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 202), AppContext.getClientInfo());
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 172));
            Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 58) + guid);
            os = conn.getOutputStream();
            os.write(data, 0, data.length);
            os.flush();
            // The response code is read first so it can be logged; for codes of 400 and above
            // HttpURLConnection.getInputStream throws, which ends in the catch and returns null.
            int responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] buffer = IoUtils.readFully(is);
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 252), url, responseCode));
            return new String(buffer, StringDecoder.decode(new byte[]{}, 56));
        } catch (IOException e) {
            Logger2.error(TAG, String.format(StringDecoder2.decode(new byte[]{}, 145), url, e.getMessage()));
            return null;
        } finally {
            // Any of these may still be null if opening or writing failed; streams are closed
            // before the connection is disconnected.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnectQuietly(conn);
        }
    }

    /**
     * With params null, request builds no query, so the URL is used unchanged and nothing is
     * signed.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * Passing a parameter map through this overload always adds a signature.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean isNeedSign) throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 50), url, params, isNeedSign);
    }

    /**
     * Like get, this overload signs by default, but it passes a different method constant to
     * request.
     */
    public static String send(String url, Map<String, String> params) throws IOException {
        return send(url, params, true);
    }

    public static String send(String url, Map<String, String> params, boolean isNeedSign) throws IOException {
        return request(StringDecoder2.decode(new byte[]{}, 236), url, params, isNeedSign);
    }

    /**
     * Empty input counts as reachable. Trace: a first 302, then two more 302s, then a fourth 3xx
     * takes four requests; the loop then sees redirectCount 3 and returns true. A 200 or 404
     * returns true, and a 503 returns false.
     */
    public static boolean isUrlReachable(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            Logger2.debug(TAG, StringDecoder.decode(new byte[]{}, 228));
            return true;
        }
        HttpURLConnection urlConnection = null;
        int responseCode = 0;
        int redirectCount = 0;
        String redirectUrlStr = urlStr;
        try {
            // Redirects are followed by hand; a 5xx answer counts as unreachable.
            while (true) {
                if (redirectCount >= MAX_REDIRECTS) {
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 99));
                    return true;
                }
                // responseCode still holds the previous answer, and the redirect target is read
                // from that previous connection's header.
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    redirectUrlStr = urlConnection.getHeaderField(StringDecoder2.decode(new byte[]{}, 122));
                    Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 5) + redirectUrlStr);
                }
                urlConnection = (HttpURLConnection) new URL(redirectUrlStr).openConnection();
                // Automatic following is turned off so each hop passes through this loop and is
                // counted.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 62));
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(15000);
                responseCode = urlConnection.getResponseCode();
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 202) + redirectUrlStr + StringDecoder.decode(new byte[]{}, 66) + responseCode);
                if (responseCode / 100 == 5) {
                    return false;
                }
                if (responseCode / 100 != 3) {
                    return true;
                }
            }
        } catch (ProtocolException e1) {
            // A ProtocolException whose message contains the decoded marker text is treated as
            // reachable; any other ProtocolException is not.
            if (!TextUtils.isEmpty(e1.getMessage()) && e1.getMessage().contains(StringDecoder.decode(new byte[]{}, 119))) {
                Logger2.debug(TAG, StringDecoder2.decode(new byte[]{}, 51));
                return true;
            }
            return false;
        } catch (Exception e2) {
            // Other failures, such as an unresolvable host or a timeout, report the URL as
            // unreachable.
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 13) + e2.getMessage());
            return false;
        } finally {
            // Only the last connection opened is disconnected here; the extra try keeps a failure
            // in cleanup from replacing the return value.
            try {
                IoUtils.disconnectQuietly(urlConnection);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Callers depend on method matching one of the decoded constants. With one of them, the query
     * is added to the URL after a separator; with the other, it is written as a form body. Any
     * exception gives null.
     */
    private static String request(String method, String url,
                                  Map<String, String> params, boolean isNeedSign) {
        HttpURLConnection conn = null;
        InputStream is;
        OutputStream os;
        is = null;
        os = null;
        try {
            String request = url;
            // The query can be an empty string when every key is empty and no signature is asked
            // for.
            String query = params == null ? null : buildQuery(params, isNeedSign);
            if (StringDecoder2.decode(new byte[]{}, 148).equals(method) && query != null) {
                request += StringDecoder.decode(new byte[]{}, 17) + query;
            }
            conn = (HttpURLConnection) new URL(request).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            if (StringDecoder2.decode(new byte[]{}, 3).equals(method)) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 217));
            } else if (StringDecoder2.decode(new byte[]{}, 6).equals(method) && query != null) {
                conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 249));
                conn.setRequestProperty(
                        StringDecoder2.decode(new byte[]{}, 93),
                        StringDecoder.decode(new byte[]{}, 144));
                conn.setDoOutput(true);
                // The body uses the charset named by the decoded constant; a bad name throws and
                // ends in the catch.
                byte[] postBytes = query.getBytes(StringDecoder.decode(new byte[]{}, 43));
                os = conn.getOutputStream();
                os.write(postBytes, 0, postBytes.length);
                os.flush();
            }

            int responseCode = conn.getResponseCode();
            is = conn.getInputStream();
            byte[] buffer = IoUtils.readFully(is);
            // Only the base URL and the code are logged, not the query.
            Logger2.debug(TAG, String.format(StringDecoder2.decode(new byte[]{}, 24), url, responseCode));

            return new String(buffer, StringDecoder.decode(new byte[]{}, 75));
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder2.decode(new byte[]{}, 147), e);
            return null;
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnectQuietly(conn);
        }
    }

    /**
     * Pairs follow the map's own iteration order, while sign sorts the keys, so the signature does
     * not depend on the order of the pairs. Entries with an empty key are skipped in both methods.
     */
    private static String buildQuery(Map<String, String> params,
                                     boolean isNeedSign) {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        try {
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 17));
                }
                query.append(URLEncoder.encode(
                                entry.getKey(), StringDecoder2.decode(new byte[]{}, 39)))
                        .append(StringDecoder.decode(new byte[]{}, 132));
                // A null value is sent as a decoded default string rather than dropped.
                query.append(URLEncoder.encode(entry.getValue() == null ? StringDecoder2.decode(new byte[]{}, 221) : entry.getValue(),
                        StringDecoder2.decode(new byte[]{}, 227)));
            }
            // The signature is computed from the raw map values, not the URL-encoded ones, and is
            // added last as one more key/value pair.
            if (isNeedSign) {
                String signValue = sign(params);
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 252));
                }
                query.append(URLEncoder.encode(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 190)));
                query.append(StringDecoder.decode(new byte[]{}, 45));
                query.append(URLEncoder.encode(signValue, StringDecoder.decode(new byte[]{}, 65)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(TAG, StringDecoder.decode(new byte[]{}, 75));
        }
        return query.toString();
    }

    // Hashes the non-empty keys in sorted order, each followed by its value, plus a fixed suffix.
    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Sorting gives a fixed input for the hash: {b=2, a=1} concatenates to "a1b2" before
            // the suffix.
            ArrayList<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                // A null value is appended as the four characters "null", unlike buildQuery, which
                // substitutes a default.
                sb.append(params.get(key));
            }
        }
        // The suffix is appended even when params is null, so sign(null) hashes only the suffix.
        sb.append(StringDecoder.decode(new byte[]{}, 90));
        return HashUtils.primaryDigestHex(sb.toString());
    }
}
