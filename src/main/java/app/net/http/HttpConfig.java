/*
 * Holds the request headers and the three timeouts, in seconds, that HttpClient reads: headers on
 * every request, timeouts only when its client is built. The timeout setters return this so calls
 * can be chained.
 */
package app.net.http;

import app.shared.text.codec.strings.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    /**
     * LinkedHashMap keeps insertion order, which becomes the order HttpClient adds headers to a
     * request.
     */
    public Map<String, String> headers = new LinkedHashMap<>();
    public int connectTimeout = 60; // seconds
    public int readTimeout = 60;    // seconds
    public int writeTimeout = 60;   // seconds

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpConfig setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public HttpConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    /**
     * A null map is ignored; otherwise the caller's map is stored by reference, so later putHeader
     * calls write into that same map.
     */
    public void setHeaders(Map<String, String> headers) {
        if (headers != null) this.headers = headers;
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 110) + connectTimeout
                + StringDecoder.decode(new byte[]{}, 131) + headers
                + StringDecoder.decode(new byte[]{}, 235) + readTimeout
                + StringDecoder.decode(new byte[]{}, 241) + writeTimeout + "}";
    }
}
