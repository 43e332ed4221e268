/*
 * Formats a count of seconds as hours, minutes and seconds joined by decoded separator strings. A
 * value of 3600 or more splits off whole hours first, while a smaller value always reports zero
 * hours.
 */
package app.exit.worker;

import app.base.util.text.decode.StringDecoder;
import app.base.util.text.decode.StringDecoder2;

public class DurationFormat {

    /**
     * Example: 3725 gives hour 1 and remainder 125, which becomes minute 2 and second 5, so the
     * parts are 1, 2 and 5. Exactly 3600 leaves remainder 0, so minutes and seconds stay 0.
     */
    public static String formatDuration(int seconds) {
        int remainingSeconds = seconds % 3600;
        int minutes = 0;
        if (seconds >= 3600) {
            int hour = seconds / 3600;
            if (remainingSeconds != 0) {
                if (remainingSeconds >= 60) {
                    minutes = remainingSeconds / 60;
                    remainingSeconds %= 60;
                    if (remainingSeconds == 0) {
                        remainingSeconds = 0;
                    }
                }
            } else {
                remainingSeconds = 0;
            }
            return new StringBuilder().append(hour).append(StringDecoder.decode(new byte[]{}, 113)).append(minutes).append(StringDecoder2.decode(new byte[]{}, 70)).append(remainingSeconds).append(StringDecoder.decode(new byte[]{}, 125)).toString();
        }
        // Below one hour, for example 125 becomes 2 minutes and 5 seconds. A negative input takes
        // this path, and Java's % keeps the sign, so -65 gives -1 and -5.
        minutes = seconds / 60;
        remainingSeconds = seconds % 60;
        if (remainingSeconds == 0) {
            remainingSeconds = 0;
        }
        return new StringBuilder().append(0).append(StringDecoder.decode(new byte[]{}, 113)).append(minutes).append(StringDecoder2.decode(new byte[]{}, 70)).append(remainingSeconds).append(StringDecoder.decode(new byte[]{}, 125)).toString();
    }
}
