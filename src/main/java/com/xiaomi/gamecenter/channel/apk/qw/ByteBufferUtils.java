package com.xiaomi.gamecenter.channel.apk.qw;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian views of parts of a buffer.
 */
public final class ByteBufferUtils {
    private ByteBufferUtils() {
    }

    /** The bytes from start (inclusive) to end (exclusive), as a buffer of its own positioned at 0. */
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.position(0);
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The next size bytes of the source, which moves past them. */
    public static ByteBuffer readSlice(ByteBuffer source, int size) {
        int start = source.position();
        ByteBuffer result = slice(source, start, start + size);
        source.position(start + size);
        return result;
    }
}
