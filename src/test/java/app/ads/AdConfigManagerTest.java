package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    @Test
    public void theRemoteConfigIsFetchedButNotTakenWithoutTheHiddenKey() throws Exception {
        HashMap<String, String> map = AdConfigManager.parseJsonToMap("{\"id\":\"3\",\"w\":320}");
        assertEquals("3", map.get("id"));
        assertEquals("320", map.get("w"));
        assertTrue(AdConfigManager.parseJsonToMap("not json").isEmpty());

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("c2VjcmV0IGlkcw=="));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        try {
            // the base URL is built from hidden config names and comes out empty: the path is the whole URL
            AdConfigManager.requestAdConfig(server.url("/ads/config").toString());
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/ads/config", request.getPath());
            Thread.sleep(300);
            // the reply is AES-decrypted with the config key, which is hidden (""): nothing is taken
            assertTrue(AdConfigManager.loadedIds.isEmpty());
        } finally {
            server.shutdown();
        }
    }
}
