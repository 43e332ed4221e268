package app.idcard;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDateTime;

/**
 * Minors' play rules by the clock: play only from 8:00 to 22:00; weekends are long play days.
 */
public class AdResult {
    private static final AdResult instance = new AdResult();

    // the clock the rules read
    public static Clock clock = Clock.systemDefaultZone();

    public static AdResult getInstance() {
        return instance;
    }

    public boolean isInPlayTime() {
        int hour = LocalDateTime.now(clock).getHour();
        return hour >= 8 && hour < 22;
    }

    public boolean isLongPlayDay() {
        DayOfWeek day = LocalDateTime.now(clock).getDayOfWeek();
        return day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
    }
}
