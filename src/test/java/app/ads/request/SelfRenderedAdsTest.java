package app.ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.response.json.AdExtras;
import app.ad.splash.SplashAdLoader;
import app.cache2.ResourceCache;
import net.zalvilix.RequestDispatcher;

@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdsTest {
    static final String IMG = "http://127.0.0.1/ad.png";
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    Activity activity;
    FrameLayout container;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ResourceCache.init(RuntimeEnvironment.getApplication()); // the ad SDK's init sets up its asset cache
        Tracker.tracked.clear();
        app.context.DeviceInfo.getImei(RuntimeEnvironment.getApplication()); // loads the device prefs on the main thread first (Robolectric)
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        RequestDispatcher.instance = null;
    }

    /** An ad as the ad server's JSON gives it; the request queue parses each one so. */
    static BaseAdInfo ad(String json) {
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /** The ad server answers with these ads (the request path itself stops at its hidden URL). */
    static void serve(final BaseAdInfo... ads) {
        RequestDispatcher.instance = new RequestDispatcher() {
            @Override
            public void handle(AdExtras adExtras) {
                adExtras.target.onAdsLoaded(Arrays.asList(ads));
            }
        };
    }

    /** Puts a picture into the ad asset cache under its url, as the downloader does. */
    static void cacheImage(String url) throws Exception {
        ResourceCache cache = ResourceCache.getInstance();
        String path = cache.cache.get(url);
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cache.cache.remove(url, true);
    }

    void waitFor(String what) throws InterruptedException {
        for (int i = 0; i < 100 && !calls.contains(what); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(calls + " lacks " + what, calls.contains(what));
    }

    List<String> trackedEvents() throws InterruptedException {
        Thread.sleep(200);
        List<String> events = new ArrayList<>();
        synchronized (Tracker.tracked) {
            for (Tracker.Record r : Tracker.tracked) {
                events.add(r.action.name);
            }
        }
        return events;
    }

    SplashAd.SplashAdListener splashListener() {
        return new SplashAd.SplashAdListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdDismissed() { calls.add("dismissed"); }
            public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
            public void onAdLoaded() { calls.add("loaded"); }
            public void onAdRenderFailed() { calls.add("renderFailed"); }
        };
    }

    @Test
    public void splashRendersCountsDownAndCloses() throws Exception {
        cacheImage(IMG);
        serve(ad("{\"id\":7,\"upId\":\"splash-1\",\"imgUrls\":[\"" + IMG + "\"],\"buttonName\":\"Open\","
                + "\"viewMonitorUrls\":[\"http://127.0.0.1/view\"]}"));
        new SplashAdLoader().loadAd(container, "splash-1", splashListener());
        waitFor("show");
        assertEquals(Arrays.asList("loaded", "show"), calls);
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        List<String> events = trackedEvents();
        assertEquals(Collections.singletonList("VIEW"), events);
        assertEquals(Collections.singletonList("http://127.0.0.1/view"),
                ((com.xiaomi.analytics.AdAction) Tracker.tracked.get(0).action).adMonitors);

        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        waitFor("dismissed");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());
    }
}
