package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.http.HttpRequester;
import com.xiaomi.onetrack.report.EventReporter;
import com.xiaomi.onetrack.request.EventFactory;
import com.xiaomi.onetrack.scheduler.NetworkReceiver;
import com.xiaomi.onetrack.scheduler.ReportScheduler;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryQueueTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // An event handed to the queue lists no URL under its hidden key, so nothing is queued; an
    // upload request waits its 1 s; probing a URL fails on the hidden method name, and the
    // code's own check (a hidden fragment of the error) counts it as reached, without a request.
    @Test
    public void theQueueRunsToItsHiddenStops() throws Exception {
        EventReporter.getInstance().postTask(EventFactory.createSendPayload("ad_click", "ads", "store", "app"));
        TrackerTestSupport.drain();
        ReportScheduler.getInstance().requestUpload();
        assertTrue(ReportScheduler.getHandler(ReportScheduler.getInstance()).hasMessages(0));

        assertTrue(HttpRequester.isUrlReachable(server.url("/track?ad=1").toString()));
        assertEquals(0, server.getRequestCount());
    }

    // A network broadcast makes the scheduler check the network; the connectivity service's
    // name is hidden, so it finds none and schedules no upload.
    @Test
    public void aNetworkBroadcastSchedulesNoUploadWithoutANetwork() throws Exception {
        ReportScheduler scheduler = ReportScheduler.getInstance();
        ReportScheduler.SchedulerHandler handler = ReportScheduler.getHandler(scheduler);
        handler.cancelAll();
        new NetworkReceiver(scheduler).onReceive(RuntimeEnvironment.getApplication(), new Intent());
        CountDownLatch handled = new CountDownLatch(1);
        handler.post(handled::countDown);
        handled.await(10, TimeUnit.SECONDS);
        assertFalse(handler.hasMessages(0));
    }

    // A row is retried at once the first time, then after the interval of its retry count, and
    // never from the fourth try on (those rows are purged).
    @Test
    public void retriesWaitTheirIntervalAndStopAtFour() {
        EventStore store = EventStore.getInstance();
        long now = 1_000_000L;
        assertTrue(store.isRetryDue(now, now, 0));
        assertFalse(store.isRetryDue(now, now - 500, 1));
        assertTrue(store.isRetryDue(now, now - 1000, 1));
        assertFalse(store.isRetryDue(now, now - 10_000, 2));
        assertTrue(store.isRetryDue(now, now - 15_000, 2));
        assertFalse(store.isRetryDue(now, now - 10_000_000, 4));
    }
}
