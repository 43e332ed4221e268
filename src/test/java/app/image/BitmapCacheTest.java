package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    // Before its request the cache re-encodes the URL's last part, found after a hidden separator:
    // with "" the cut lands past the end of the URL, the request is never made, and the failure
    // reaches the caller's callback.
    @Test
    public void imageRequestStopsAtTheHiddenSeparatorAndReportsTheError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        List<String> calls = new ArrayList<>();
        String url = server.url("/icon.png").toString();
        ImageLoader.shared().loadImage(RuntimeEnvironment.getApplication(), url, new ImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(String u, Bitmap bitmap) {
                calls.add("loaded");
            }

            @Override
            public void onImageError(String u, String error) {
                calls.add("error");
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.getRequestCount());
        assertEquals("[error]", calls.toString());
        assertTrue(BitmapCache.getShared().pendingCallbacks.isEmpty());
        server.shutdown();
    }
}
