package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.xiaomi.onetrack.cache.ConfigManager2;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.SecretKeyCipher;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.PrefUtils;
import com.xiaomi.onetrack.util.UrlManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdExchangeTest {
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
        AppContext.getContext().getSharedPreferences(PrefUtils.PREFS_NAME, 0).edit().clear().commit();
    }

    // The AES seed comes from a key generator whose algorithm name is hidden: the exchange stops
    // before any request, no id is stored, and uploads stay off.
    @Test
    public void theExchangeStopsAtTheHiddenKeyGenerator() {
        assertNull(ConfigManager.getInstance().fetchConfig());
        assertTrue(TrackerTestSupport.loggedMessage("NullPointerException"));
        assertEquals(0, server.getRequestCount());
        assertEquals("", ConfigManager.getInstance().getDeviceIds()[0]);
        assertFalse(ConfigManager2.canUpload());
    }

    // The tracker's switch (its key is hidden, so it is stored under "") turns the exchange off.
    @Test
    public void theSwitchTurnsTheExchangeOff() {
        AppContext.getContext().getSharedPreferences(PrefUtils.PREFS_NAME, 0).edit().putBoolean("", true).commit();
        assertSame(ConfigManager.EMPTY_CONFIG, ConfigManager.getInstance().fetchConfig());
        assertEquals(0, server.getRequestCount());
    }

    // The cipher's name is hidden, so decrypting fails and gives no text.
    @Test
    public void aFailedDecryptGivesNull() {
        assertNull(SecretKeyCipher.decryptBase64("c2VjcmV0LXRleHQtMTIzNA", "0123456789abcdef"));
        assertNull(SecretKeyCipher.decryptHex("736563726574", "0123456789abcdef"));
    }

    // The cipher's name is hidden, so encrypting fails and gives no text.
    @Test
    public void aFailedEncryptGivesNull() {
        assertNull(SecretKeyCipher.encryptBase64("secret-text", "0123456789abcdef"));
    }
}
