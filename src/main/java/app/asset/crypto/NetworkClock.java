/*
 * Provides a wall-clock date that NTP can correct. syncWithNtp queries servers on a background
 * task and records a pair of readings: wall-clock time and elapsed realtime. getCurrentDate
 * extrapolates from that pair using the monotonic clock, so later changes to the device clock do
 * not shift it. Until a sync succeeds, getCurrentDate falls back to system time.
 */
package app.asset.crypto;

import android.os.SystemClock;

import app.core.util.TaskExecutor;

import app.strings.codec.StringDecoder2;

import java.util.Date;

public class NetworkClock {
    public static String TAG = "DNTimeUtils";
    public String[] ntpServers = {
    };
    public static NetworkClock instance;

    /**
     * Zero means no successful sync; getCurrentDate tests this field, not synced.
     */
    public long syncElapsedRealtime;
    public long syncWallClock;

    public boolean synced = false;

    public static NetworkClock getInstance() {
        if (instance == null)
            instance = new NetworkClock();
        return instance;
    }

    // 有可能是系统时间或网络时间
    public Date getCurrentDate() {
        long currentElapsedRealtime = SystemClock.elapsedRealtime();
        long diffSinceSynced = currentElapsedRealtime - syncElapsedRealtime;
        // The two elapsedRealtime reads are nearly equal, so this is effectively
        // System.currentTimeMillis().
        if (syncElapsedRealtime == 0)
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentElapsedRealtime);
        // Example: an anchor of 1,000,000 ms plus 5,000 ms of elapsed realtime since sync gives
        // 1,005,000.
        return new Date(syncWallClock + diffSinceSynced);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void syncWithNtp() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient ntpClient = new NtpClient();
                // Servers are tried in array order; a failure moves to the next one, and the first
                // success records the anchor and breaks.
                for (String ntpServer : ntpServers) {
                    boolean ret = ntpClient.requestTime(ntpServer,30000);
                    if (!ret) {
                        continue;
                    }

                    long now = ntpClient.getNtpTime() + SystemClock.elapsedRealtime() - ntpClient.getLastElapsedRealtime();
                    LogUtils.debug2(TAG, StringDecoder2.decode(new byte[]{}, 127)+now / 1000);
                    syncElapsedRealtime = SystemClock.elapsedRealtime();
                    // The offset-corrected system time, paired with the elapsedRealtime read just
                    // before it, forms the anchor; the computed now is only logged.
                    syncWallClock = System.currentTimeMillis() + ntpClient.getClockOffset();
                    synced = true;
                    break;
                }
            }
        });
    }
}
