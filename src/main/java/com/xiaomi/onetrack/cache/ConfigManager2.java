/*
 * Static gate for uploading that combines device-id and restriction checks, network availability,
 * a shared pause flag and per-position intervals read from the cache config thresholds.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefUtils;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

public class ConfigManager2 {

    private static String tag = iiIIIIII.iiIIIIII(new byte[]{}, 162);
    private static volatile boolean paused = false;
    private static volatile boolean enabled = true;

    /**
     * 判断是否可以传数据
     *
     * @return true or false
     */
    public static boolean canUpload() {
        try {
            String[] devidArray = ConfigManager.getInstance().getDeviceIds();
            // Both of the first two device ids must be non-empty; an array shorter than two throws
            // and ends in the catch, which returns false.
            boolean allDiasble = !TextUtils.isEmpty(devidArray[0]) && !TextUtils.isEmpty(devidArray[1]);
            boolean isrestrict = PrefUtils.isRestricted(tag);
            return allDiasble && !isrestrict;
        } catch (Exception e) {
            Logger2.logError(tag, i11IIii_2.iiIIIIII(new byte[]{}, 205), e);
        }
        return false;
    }

    /**
     * The pause flag is shared across threads, and reads and writes go through the class lock as
     * well as the volatile field.
     */
    public static synchronized boolean isPaused() {
        return paused;
    }

    public static synchronized void setPaused(boolean paused) {
        ConfigManager2.paused = paused;
    }

    /**
     * 判断网络环境是否满足要求
     *
     * @return true or false
     */
    public static boolean isAllowed() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static int getInterval(int position) {
        // Debug mode returns 0, so no wait is applied between attempts.
        if (Logger2.debugMode) {
            //测试模式，不做间隔
            Logger2.log(tag, i11IIii_2.iiIIIIII(new byte[]{}, 6));
            return 0;
        }
        // Kept when the threshold lookup throws, for example when position + 1 is out of range;
        // position 0 reads the element at index 1.
        int interval = 60000;
        try {
            interval = com.xiaomi.onetrack.cache.ConfigManager.getThresholds().get(position + 1);
        } catch (Exception e) {
            // use default
        }
        Logger2.log(tag, i11IIii_2.iiIIIIII(new byte[]{}, 32) + interval);
        return interval;
    }
}
