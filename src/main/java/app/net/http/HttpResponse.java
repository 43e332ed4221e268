/*
 * Carries the outcome of one HttpClient call; its defaults, status 500 with empty message and
 * bodyText, are what a caller sees when the call threw before the setters ran.
 */
package app.net.http;

import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

public class HttpResponse {
    /**
     * With this default, a caught failure and a genuine 500 reply carry the same status.
     */
    public int statusCode = StatusCode.INTERNAL_SERVER_ERROR;
    public String message = "";
    /**
     * Stays null unless setBytes is called; HttpClient fills only bodyText.
     */
    public byte[] body;
    public String bodyText = "";
    /**
     * This class has no setter for time, so it stays 0 unless the field is assigned directly.
     */
    public long time = 0L;

    public String getMessage() {
        return message;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public long getTime() {
        return time;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBytes() {
        return body;
    }

    public void setBytes(byte[] body) {
        this.body = body;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 189) + bodyText + "'"
                + StringDecoder2.decode(new byte[]{}, 163) + statusCode
                + StringDecoder.decode(new byte[]{}, 158) + time
                + StringDecoder2.decode(new byte[]{}, 167) + message + "'}";
    }
}
