// Hidden-string constants of the project's own: they decode nothing and hold "".
package strings;

public final class EncodedStrings {
    public static final String prefsStore = "";
}
