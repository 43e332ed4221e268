/*
 * Exercises the HTTP layer against a MockWebServer that is started before each test and shut down
 * after it. HttpClientManager's singleton is checked for sync GET, form POST, async GET and POST
 * with callbacks, and the error code a callback gets when the server is gone. HttpClient is called
 * directly for GET, POST and PUT, and LogInterceptor is run alone inside a plain OkHttpClient.
 * Async results are passed out through a one-element array and a CountDownLatch, and the server's
 * recorded requests show what was actually sent.
 */
package app.net.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientsTest {
    /**
     * A new server exists for each test instance; it only listens once setUp has started it.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; server.url(...) builds URLs that include that
        // port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void managerGetsAndPostsToTheServer() throws Exception {
        HttpClientManager manager = HttpClientManager.getInstance();
        String url = server.url("/api").toString();
        server.enqueue(new MockResponse().setBody("got"));
        // With null as the second argument, the request still goes out as a plain GET.
        HttpResponse get = manager.getSync(url, null);
        assertEquals(200, get.getStatusCode());
        assertEquals("got", get.getBodyText());
        // takeRequest returns recorded requests in arrival order, so this one is the GET made
        // above.
        assertEquals("GET", server.takeRequest().getMethod());

        server.enqueue(new MockResponse().setResponseCode(201).setBody("made"));
        // Entries with empty values are left out of the form: {"level":"3","empty":""} becomes the
        // body "level=3", as checked below.
        HttpResponse post = manager.postFormSync(url, Map.of("level", "3", "empty", ""));
        assertEquals(201, post.getStatusCode());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("level=3", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("async"));
        // The lambda cannot assign a local variable, so it writes into this array. The latch's
        // countDown after the write makes the value visible to the test thread once await returns.
        HttpResponse[] got = new HttpResponse[1];
        CountDownLatch done = new CountDownLatch(1);
        manager.getAsync(url, null, response -> { got[0] = response; done.countDown(); }, "tag");
        // Waits at most 5 s; if the callback never runs, this assertion fails instead of blocking.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("async", new String(got[0].getBytes()));
    }

    @Test
    public void unreachableServerGivesTheErrorCodeToTheCallback() throws Exception {
        // The URL is taken while the port is still open, so after shutdown it points at a closed
        // port.
        String url = server.url("/gone").toString();
        server.shutdown();
        HttpResponse[] got = new HttpResponse[1];
        CountDownLatch done = new CountDownLatch(1);
        HttpClientManager.getInstance().postAsyncBody(url, "{}", response -> { got[0] = response; done.countDown(); }, "t");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The failure reaches the callback as a response whose status is defaultErrorCode, not as
        // a thrown exception.
        assertEquals(HttpClientManager.defaultErrorCode, got[0].getStatusCode());
    }

    // HttpClient adds one fixed header whose name is hidden: okhttp refuses the empty name, so its
    // GET and POST stop there and nothing reaches the server.
    @Test
    public void httpClientStopsAtItsHiddenHeaderName() {
        HttpClient client = new HttpClient();
        String url = server.url("/api").toString();
        assertThrows(IllegalArgumentException.class, () -> client.get2(url));
        assertThrows(IllegalArgumentException.class, () -> client.postBody(url, "{}"));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void putBodyIsSentAsPut() throws Exception {
        // HttpClient builds each request's headers through the public buildHeaders method, so
        // returning an empty Headers lets putBody build and send its request.
        HttpClient client = new HttpClient() {
            @Override
            public okhttp3.Headers buildHeaders() {
                return okhttp3.Headers.of(); // the fixed header's name is hidden
            }
        };
        server.enqueue(new MockResponse().setBody("put"));
        // putBody is synchronous and returns the response directly.
        assertEquals("put", client.putBody(server.url("/api").toString(), "{}").getBodyText());
        RecordedRequest request = server.takeRequest();
        assertEquals("PUT", request.getMethod());
        assertEquals("{}", request.getBody().readUtf8());
    }

    @Test
    public void managerPostAsyncPostsItsParamsAsAForm() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        HttpResponse[] got = new HttpResponse[1];
        CountDownLatch done = new CountDownLatch(1);
        // The map is sent in the POST body, not in the URL.
        HttpClientManager.getInstance().postAsync(server.url("/api").toString(), Map.of("level", "3"),
                response -> { got[0] = response; done.countDown(); }, "t");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("ok", got[0].getBodyText());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The path has no query string, which confirms that the parameters did not go into the
        // URL.
        assertEquals("/api", request.getPath());
        assertEquals("level=3", request.getBody().readUtf8());
    }

    @Test
    public void logInterceptorPassesBinaryBodiesUnchanged() throws Exception {
        // These bytes include a zero byte and bytes that are not valid UTF-8, so any decoding of
        // the body as text and re-encoding it in the interceptor would change them.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', (byte) 0xff, (byte) 0xd8, 0, (byte) 0x80};
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(png)));
        // Only LogInterceptor is added, so any change to the body could only come from it.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder().addInterceptor(new LogInterceptor()).build();
        // try-with-resources closes the response and its body after the comparison.
        try (okhttp3.Response response = client.newCall(new okhttp3.Request.Builder().url(server.url("/a.png")).build()).execute()) {
            assertArrayEquals(png, response.body().bytes());
        }
    }
}
