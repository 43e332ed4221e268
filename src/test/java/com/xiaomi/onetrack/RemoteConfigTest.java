package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.cache.ConfigManager;
import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.cache.RemoteConfigFetcher;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.UrlManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        UrlManager.getInstance().setBaseUrl(server.url("/").toString());
        ShadowLog.clear();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        Logger2.debugMode = false;
    }

    // The request is signed with a digest whose algorithm name is hidden: it fails before it is
    // sent, the cache keeps nothing, and its getters answer their defaults.
    @Test
    public void aConfigFetchStopsAtTheHiddenSignatureDigest() throws Exception {
        RemoteConfigFetcher.fetchConfigs(new ArrayList<>(Arrays.asList("level_up")));
        ConfigManager.fetchNow();
        TrackerTestSupport.drain();

        assertEquals(0, server.getRequestCount());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.throwable != null
                && item.throwable.getClass() == RuntimeException.class
                && String.valueOf(item.throwable.getMessage()).contains("MessageDigest")));
        assertEquals(7, ConfigStore.getInstance().getInt("app1", "level_up", "priority", 7));
        assertEquals("none", ConfigStore.getInstance().getString("app1", "level_up", "rule", "none"));
    }

    // Without a stored server config the upload intervals are 1 s, 15 s and 15 min by priority,
    // unknown priorities wait a minute, and the test mode drops the wait.
    @Test
    public void uploadIntervalsFollowTheDefaultThresholds() {
        assertEquals(1000, ConfigManager2.getInterval(0));
        assertEquals(15000, ConfigManager2.getInterval(1));
        assertEquals(900000, ConfigManager2.getInterval(2));
        assertEquals(60000, ConfigManager2.getInterval(5));
        Logger2.debugMode = true;
        assertEquals(0, ConfigManager2.getInterval(2));
    }
}
