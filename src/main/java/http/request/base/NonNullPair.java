/*
 * A string pair that refuses nulls.
 */
package http.request.base;

import android.util.Pair;

import text.codec.bytes.decoder.impl.StringDecoder;
import text.codec.bytes.decoder.impl.StringDecoder2;

public class NonNullPair extends Pair<String, String> {
    public NonNullPair(String first, String second) {
        // The Pair is built first and then checked. A null first or second value throws
        // IllegalArgumentException, with the first value checked before the second.
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 72));
        } else if (second == null) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 143));
        }
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
