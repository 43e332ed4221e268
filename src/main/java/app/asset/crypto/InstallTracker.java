/*
 * Records the app's install, last-active and last-session timestamps in MmkvStore key-value
 * storage, then derives elapsed times and calendar-day comparisons from them. init must run at
 * launch before anything else. It loads or seeds the install time, loads the stored session time,
 * and overwrites the stored active time with the current time. After init, lastActiveTime equals
 * the moment init ran. The other methods only read these fields and the clock, so before init they
 * measure against zero.
 */
package app.asset.crypto;

import app.util.singleton.SingletonBase;

import app.strings.codec.StringDecoder;
import app.strings.codec.StringDecoder2;

import java.util.Calendar;

public class InstallTracker extends SingletonBase {

    public static InstallTracker getInstance() {
        return (InstallTracker) SingletonBase.getInstance(InstallTracker.class);
    }

    // 安装时间
    public long installTime;
    // 上次活跃时间
    public long lastActiveTime;
    /**
     * Loaded in init from its own stored key; when nothing is stored it falls back to the init
     * time.
     */
    public long lastSessionTime;

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();

        // 安装时间
        this.installTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 91), 0);
        // An absent key defaults to 0, so 0 marks first launch: the current time is saved and used
        // as the install time.
        if (0 == installTime) {
            MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 18), currentTimeMillis);
            this.installTime = currentTimeMillis;
        }

        this.lastSessionTime = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 213), 0);
        if (0 == this.lastSessionTime) {
            this.lastSessionTime = currentTimeMillis;
        }

        // 持续更新最后一次活跃时间
        MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 9), currentTimeMillis);
        this.lastActiveTime = currentTimeMillis;
    }

    /**
     * 获取从安装到现在已经过了多少天
     */
    public int getDaysSinceInstall() {
        // Divides by 86,400,000 ms per day and truncates, so 36 h since install gives 1. A zero or
        // negative span (clock set back) gives 0.
        long duration = System.currentTimeMillis() - installTime;
        if (duration > 0) {
            return (int) (duration / (1000 * 60 * 60 * 24));
        }
        return 0;
    }

    /**
     * 获取从安装到现在已经过了多少时间秒
     */
    public int getSecondsSinceInstall() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > installTime) {
            return (int) ((currentTimeMillis - installTime) / 1000);
        }
        return 0;
    }

    /**
     * 获取从安装到现在已经过了多少时间毫秒
     */
    public long getMillisSinceInstall() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > installTime) {
            return currentTimeMillis - installTime;
        }
        return 0;
    }

    /**
     * 获取上次打开距离现在过了多少秒
     */
    public int getSecondsSinceLastActive() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > lastActiveTime) {
            // Because init sets lastActiveTime to now, this counts seconds since init.
            return (int) ((currentTimeMillis - lastActiveTime) / 1000);
        }
        return 0;
    }

    /**
     * 判断安装时间与上次活跃时间是否在同一天
     */
    public boolean isSameDayAsInstall() {
        // Compares calendar days in the default time zone; true on first launch, because init
        // gives both fields the same instant.
        return isSameDay(installTime, lastActiveTime);
    }

    /**
     * 基于时区+8计算天数差
     *
     * @return 天数差
     */
    public int getDayCountUtc8() {
        return getDayCountWithOffset(8);
    }

    public boolean hasInstalledOneDay() {
        // 1440 min × 60 × 1000 = 86,400,000 ms; this compares the span from install to the latest
        // init, not to the current clock.
        return (lastActiveTime - installTime) >= 1440 * 60 * 1000L;
    }

    public boolean isNewSessionDay() {
        // False when no session time was stored, since both fields then hold the init time.
        return !isSameDay(lastActiveTime, lastSessionTime);
    }

    /**
     * Shifts both timestamps by the offset, then subtracts whole epoch-day numbers, so it counts
     * midnight crossings in that zone rather than 24 h spans. With offset 8, install at 15:00 UTC
     * (23:00 at +8) and now at 17:00 UTC the same day (01:00 next day at +8) give 1, while
     * getDaysSinceInstall gives 0.
     */
    public int getDayCountWithOffset(int offSetHours) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis > installTime) {
            long calcOffset = offSetHours * 3600 * 1000;
            long calcCurrentTimeMillis = currentTimeMillis + calcOffset;
            long calcInstallTime = installTime + calcOffset;

            return (int) (calcCurrentTimeMillis / (1000 * 60 * 60 * 24) -
                    calcInstallTime / (1000 * 60 * 60 * 24));
        }
        return 0;
    }

    /**
     * 判断两个毫秒时间戳是否在同一天
     */
    public boolean isSameDay(long time1, long time2) {
        // Equal instants return early; otherwise year and day-of-year are compared in the default
        // zone.
        if (time1 == time2) return true;

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        cal2.setTimeInMillis(time2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
}
