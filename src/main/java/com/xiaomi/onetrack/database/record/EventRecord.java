/*
 * Holds one event's fields: token, name, content, extra, a timestamp, a type and flags, set one by
 * one through setters. isValid() accepts a record only when name, content and extra are all
 * non-empty. token, type, flags and timestamp are not checked.
 */
package com.xiaomi.onetrack.database.record;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import protect.runtime.strings.codec.ByteStringDecoder.StringDecoder2;

public class EventRecord {
    public final static int TYPE_DEFAULT = 0;
    public final static int TYPE_ALTERNATE = 1;
    public final static int TYPE_EXTRA = 2;
    private static final String TAG = null;

    /**
     * token, content and extra start as empty strings, but name starts as null. Either way a
     * record with no setters called fails isValid().
     */
    private String token = "";
    private String name;
    private String content = "";
    private String extra = "";
    private long timestamp;
    /**
     * Left unset, this is 0, which matches TYPE_DEFAULT.
     */
    private int type;
    private int flags = 0;

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a name set to null or "" fails here just as
     * an unset one does.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(content) || TextUtils.isEmpty(extra)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 24),
                    StringDecoder2.decode(new byte[]{}, 117) + e.getMessage());
            return false;
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
