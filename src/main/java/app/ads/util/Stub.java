package app.ads.util;

/**
 * Declares one generic method that takes a value of any type T.
 */
public class Stub {
    public <T> T passThrough(T input) {
        throw null;

    }
}
