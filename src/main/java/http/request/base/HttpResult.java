/*
 * Holds a response's status code, message and body stream, as produced by HttpClient. The stream
 * is null for non-200 responses.
 */
package http.request.base;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResult {
    public int code;
    public String message;
    public InputStream stream;

    public HttpResult(int code, String message, long contentLength, InputStream stream) {
        this.code = code;
        this.message = message;
        this.stream = stream;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InputStream getStream() {
        return stream;
    }

    /**
     * Only exactly 200 counts; other 2xx codes report false.
     */
    public boolean isSuccess() {
        return code == HttpURLConnection.HTTP_OK;
    }
}
