/*
 * Mutable holder for seven string fields describing an ad result. Every field is public and is
 * also reachable through getter and setter pairs. Each field stays null until it is set.
 */
package app.sdk.core.config;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

public class AdResult {
    public String code;
    public String title;
    public String url;
    public String note;
    public String extra;
    public String author;
    public String summary;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNote() {
        return note;
    }

    public String getAuthor() {
        return author;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Builds a debug string by placing decoded label strings before each field value. Each
        // value is followed by a single quote, and the last one by a quote and closing brace. A
        // null field prints as the text null, and no field value is escaped.
        return StringDecoder.decode(new byte[]{}, 32) + code + "'" +
                StringDecoder.decode(new byte[]{}, 124) + title + "'" +
                StringDecoder.decode(new byte[]{}, 22) + url + "'" +
                StringDecoder2.decode(new byte[]{}, 220) + note + "'" +
                StringDecoder.decode(new byte[]{}, 160) + extra + "'" +
                StringDecoder2.decode(new byte[]{}, 105) + author + "'" +
                StringDecoder2.decode(new byte[]{}, 245) + summary + "'}";
    }
}
