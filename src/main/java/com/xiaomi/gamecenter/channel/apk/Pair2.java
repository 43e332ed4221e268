package com.xiaomi.gamecenter.channel.apk;

/**
 * Two values kept together (a buffer and its offset in the file, for instance).
 */
public final class Pair2 {
    private final Object first;
    private final Object second;

    private Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static Pair2 of(Object first, Object second) {
        return new Pair2(first, second);
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
