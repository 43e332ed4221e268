package ad.manager;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    private static int statsEvents() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatsReporter")) {
            if (item.msg.startsWith("event ")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void tenEventsInABurstAndTheTwentiethEventAreReported() {
        EventReporter reporter = new EventReporter();
        ShadowLog.clear();
        // slow events: no burst, the 20th is a milestone
        for (int i = 0; i < 20; i++) {
            ShadowSystemClock.advanceBy(1, TimeUnit.SECONDS);
            reporter.onEvent("tap");
        }
        assertEquals(1, statsEvents());

        // ten events within 180 ms make a burst
        reporter = new EventReporter();
        ShadowLog.clear();
        for (int i = 0; i < 10; i++) {
            reporter.onEvent("tap");
        }
        assertEquals(1, statsEvents());

        // the rate limit only counts keys that pass the (hidden) block list: none does
        ShadowLog.clear();
        for (int i = 0; i < 150; i++) {
            reporter.checkRateLimit("tap");
        }
        assertEquals(0, statsEvents());
        assertEquals(0, reporter.windowCount);
    }
}
