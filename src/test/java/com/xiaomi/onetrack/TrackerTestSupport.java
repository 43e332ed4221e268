/*
 * Helpers for the tracker tests: drain waits for three tracker executors to reach a marker queued
 * behind their current work, and the two log searches scan Robolectric's captured log for a
 * message fragment or an exception type.
 */
package com.xiaomi.onetrack;

import com.xiaomi.onetrack.config.SimpleExecutor;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.worker.BackgroundExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLog;

/** Waits for the tracker's worker threads and finds log lines. */
final class TrackerTestSupport {
    private TrackerTestSupport() {
    }

    /**
     * Each round queues one countdown on each of the three executors and waits for all three; the
     * second round also covers tasks that first-round work queued in turn. The 10 s wait's result
     * is ignored, so a stuck executor only delays the caller.
     */
    static void drain() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(3);
            TaskExecutor.execute(latch::countDown);
            SimpleExecutor.post(latch::countDown);
            BackgroundExecutor.post(latch::countDown);
            latch.await(10, TimeUnit.SECONDS);
        }
    }

    static boolean loggedMessage(String fragment) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(fragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first captured throwable of the given type or a subtype, or null when none was
     * logged.
     */
    static Throwable loggedThrowable(Class<? extends Throwable> type) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable != null && type.isInstance(item.throwable)) {
                return item.throwable;
            }
        }
        return null;
    }
}
