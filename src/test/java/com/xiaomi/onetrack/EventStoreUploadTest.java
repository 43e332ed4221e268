/*
 * Drives the tracker's event path against a local MockWebServer: an EventSendTask stores an event,
 * a batch upload is asked for, and the server's request count shows whether anything was sent. A
 * second test calls the store's row encryption directly. Each test points UrlManager at a fresh
 * server and drains the worker executors before clearing ShadowLog, so tasks from earlier tests
 * cannot log into this one.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.EventStore;
import com.xiaomi.onetrack.event.EventSendTask;
import com.xiaomi.onetrack.util.UrlManager;

import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventStoreUploadTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Binding to loopback on port 0 takes any free port; the base URL is read back from the
        // server so uploads go to it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        UrlManager.getInstance().setBaseUrl(server.url("/").toString());
        // Draining before clearing the log keeps tasks queued by earlier tests from leaving lines
        // that loggedThrowable would later find.
        TrackerTestSupport.drain();
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The event reaches the store's insert; the hidden database name stops it there, so the
    // upload finds no rows and sends nothing.
    @Test
    public void anEventStopsAtTheHiddenDatabaseNameAndNothingIsUploaded() throws Exception {
        new EventSendTask("level_up", "game", "store", "app").run();
        // The task's work goes on through the tracker executors; draining waits for it so the
        // logged exception is present when checked.
        TrackerTestSupport.drain();

        assertNotNull(TrackerTestSupport.loggedThrowable(StringIndexOutOfBoundsException.class));
        // uploadBatch(0) answers true even with no rows stored, so the zero request count is what
        // shows that nothing reached the server.
        assertTrue(ConfigManager.getInstance().uploadBatch(0));
        assertEquals(0, server.getRequestCount());
    }

    // The AES of the rows names its algorithm with a hidden string: encrypting gives nothing.
    @Test
    public void rowEncryptionStopsAtTheHiddenCipherName() {
        assertNull(EventStore.encrypt("{\"event\":\"level_up\"}"));
        assertNotNull(TrackerTestSupport.loggedThrowable(NoSuchAlgorithmException.class));
    }
}
