package app.exit.worker;

import app.base.util.text.decode.StringDecoder;
import app.base.util.text.decode.StringDecoder2;

public class DurationFormat {

    public static String formatDuration(int seconds) {
        int duration0 = seconds % 3600;
        int duration2 = 0;
        if (seconds >= 3600) {
            int hour = seconds / 3600;
            if (duration0 != 0) {
                if (duration0 >= 60) {
                    duration2 = duration0 / 60;
                    duration0 %= 60;
                    if (duration0 == 0) {
                        duration0 = 0;
                    }
                }
            } else {
                duration0 = 0;
            }
            return new StringBuilder().append(hour).append(StringDecoder.decode(new byte[]{}, 113)).append(duration2).append(StringDecoder2.decode(new byte[]{}, 70)).append(duration0).append(StringDecoder.decode(new byte[]{}, 125)).toString();
        }
        duration2 = seconds / 60;
        duration0 = seconds % 60;
        if (duration0 == 0) {
            duration0 = 0;
        }
        return new StringBuilder().append(0).append(StringDecoder.decode(new byte[]{}, 113)).append(duration2).append(StringDecoder2.decode(new byte[]{}, 70)).append(duration0).append(StringDecoder.decode(new byte[]{}, 125)).toString();
    }
}
