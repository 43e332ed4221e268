// Hidden-string decoder of the project's own: it decodes nothing and returns "" whatever it is given.
package app.core.base.common.util;

public final class PayloadDecoder {
    public static String decode(String data) {
        return "";
    }
}
