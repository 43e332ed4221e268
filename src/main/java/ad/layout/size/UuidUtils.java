/*
 * Builds a random identifier by hashing the string form of a fresh random UUID with
 * Md5Util.md5Text.
 */
package ad.layout.size;

import java.util.UUID;

public final class UuidUtils {
    public static String randomId() {
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString();
        return Md5Util.md5Text(uuidStr);
    }
}
