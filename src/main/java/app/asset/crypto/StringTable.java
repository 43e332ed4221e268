// Hidden-string table of the project's own: its strings are hidden, so each is the empty string.
package app.asset.crypto;

public final class StringTable {
    public static final String KEY_PREFIX = "";
}
