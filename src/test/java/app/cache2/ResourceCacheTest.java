package app.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> added = new CopyOnWriteArrayList<>();
    private final List<String> removed = new CopyOnWriteArrayList<>();
    private CountDownLatch reported = new CountDownLatch(1);
    private ResourceCache cache;

    @Before
    public void setUp() throws Exception {
        server.enqueue(new MockResponse().setBody("image bytes"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ResourceCache.sInstance = null;
        ResourceCache.init(RuntimeEnvironment.getApplication());
        cache = ResourceCache.getInstance();
        cache.addListener(new AdInfo.Listener() {
            @Override
            public void onRemoved(String key) {
                removed.add(key);
                reported.countDown();
            }

            @Override
            public void onAdded(String key) {
                added.add(key);
                reported.countDown();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // The GET's method name is a hidden string: the connection refuses it, so the asset is reported
    // as dropped, its cache entry is aborted and the key may be loaded again.
    @Test
    public void assetLoadStopsAtTheHiddenRequestMethodAndIsDropped() throws Exception {
        String url = server.url("/ad/image.png").toString();
        cache.load(url);

        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(url), removed);
        assertTrue(added.isEmpty());
        assertNull(cache.getFilePath(url));
        assertTrue(cache.keys.isEmpty());
        assertEquals(0, server.getRequestCount());
    }

    // The disk LRU under the cache drops the least recently used entry first: one just read stays.
    @Test
    public void anEntryJustReadOutlivesTheOlderUnreadOne() throws Exception {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        SimpleRenderer lru = SimpleRenderer.open(dir, 1, 1, 10);
        for (String key : new String[]{"a", "b", "c"}) {
            SimpleRenderer.Editor editor = lru.edit(key);
            java.nio.file.Files.write(new java.io.File(editor.getString(0)).toPath(), new byte[4]);
            editor.commit();
            if (key.equals("b")) {
                assertNotNull(lru.get("a"));
            }
        }
        assertNotNull(lru.get("a"));
        assertNull(lru.get("b"));
    }

    // Background loads go on Wi-Fi only (the connectivity service's name is hidden, so no Wi-Fi is
    // ever seen): one off Wi-Fi is dropped at once and lets its cache entry go. Entries are named by a
    // digest whose algorithm name is hidden, so all assets share one entry, which a foreground load of
    // another asset then takes, and its download goes on to be reported.
    @Test
    public void backgroundLoadOffWifiIsDroppedAndFreesTheOneEntry() throws Exception {
        String url = server.url("/ad/video.mp4").toString();
        cache.store(url, true);
        assertEquals(List.of(url), removed);
        assertTrue(cache.keys.isEmpty());

        reported = new CountDownLatch(1);
        String other = server.url("/ad/icon.png").toString();
        cache.load(other);
        assertTrue(reported.await(10, TimeUnit.SECONDS));
        assertEquals(List.of(url, other), removed);
        assertEquals(0, server.getRequestCount());
    }

    // A cache whose folder can't be opened drops each load at once, so its waiting ad hears of it.
    @Test
    public void aCacheWhoseFolderCannotOpenDropsEachLoad() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-folder");
        java.nio.file.Files.write(file.toPath(), new byte[1]);
        ResourceCache broken = new ResourceCache(DiskCache.open(new java.io.File(file, "cache").getPath(), 1024),
                new DownloadManager2(RuntimeEnvironment.getApplication()));
        broken.listeners.addAll(cache.listeners);
        String url = server.url("/ad/image.png").toString();
        broken.load(url);
        assertEquals(List.of(url), removed);
        assertNull(broken.getFilePath(url));
    }

    // A download that fails is reported with -1 and may be asked for again, which is tried anew.
    @Test
    public void aFailedDownloadIsTriedAgainOnTheNextWrite() throws Exception {
        DownloadManager2 downloads = new DownloadManager2(RuntimeEnvironment.getApplication());
        java.util.concurrent.Semaphore failed = new java.util.concurrent.Semaphore(0);
        downloads.setCallback(new DownloadListener2() {
            @Override
            public void onDownloadStatus(String fileName, int status) {
                if (status == -1) {
                    failed.release();
                }
            }

            @Override
            public void onDownloaded(String fileName) {
            }
        });
        String url = server.url("/ad/banner.png").toString();
        String path = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "banner.png").getPath();

        downloads.write(url, path, false);
        assertTrue(failed.tryAcquire(10, TimeUnit.SECONDS));
        downloads.write(url, path, false);
        assertTrue(failed.tryAcquire(10, TimeUnit.SECONDS));
    }
}
