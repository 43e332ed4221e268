/*
 * Holds millisecond constants and a test of whether a timestamp lies beyond a limit from the
 * current wall-clock time.
 */
package ad.layout.size;

public final class TimeUtils {
    public static int minuteMillis = 60000;
    public static int hourMillis = 3600000;
    public static int secondMillis = 1000;
    public static int dayMillis = 86400000;

    public static boolean isTimeExpired(long timestamp, long expirationTimeMs) {
        long currentTime = System.currentTimeMillis();
        // Uses the absolute difference, so a timestamp 5000 ms in the future with a 3000 ms limit
        // also counts as expired. A difference exactly equal to the limit is not expired.
        long timeDifference = Math.abs(currentTime - timestamp);
        return timeDifference > expirationTimeMs;
    }
}
