// Hidden-string constants of the project's own: they decode nothing and hold "".
package app.asset.crypto;

public final class StringTable {
    public static final String KEY_PREFIX = "";
}
