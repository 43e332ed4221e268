/*
 * Runs the self-rendered ad formats end to end under Robolectric with the ad server replaced:
 * splash, banner, interstitial, feed, HTML template and reward video. serve installs a
 * RequestDispatcher stub that hands fixed ads straight to the loader, and cacheImage puts a
 * picture into ResourceCache so that no download is needed. Each test drives a loader and pumps
 * the main looper until a listener call shows up in calls. It then compares the recorded callback
 * order and the Tracker events. setUp makes the activity's window visible before anything is
 * rendered, and tearDown resets the dispatcher and cache singletons.
 */
package app.ads.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.response.json.AdExtras;
import ads.response.json.AdJsonResponse;
import http.request.base.NonNullPair;
import http.request.base.Result;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import ad.banner.loader.BannerAdController2;
import ad.feed.loader.FeedAdHolder;
import app.ad.interstitial.loader.InterstitialAdLoader;
import app.ad.interstitial.video.InterstitialAdOverlay;
import ad.mimo.template.MimoTemplateAd;
import app.ad.splash.SplashAdLoader;
import app.reward.video.RewardCache;
import app.reward.video.SimpleRenderer;
import app.template.web.HtmlAdView;
import support.shared.ads.core.lib.template.web.JsInterface;
import app.cache2.ResourceCache;
import net.zalvilix.RequestDispatcher;

@RunWith(RobolectricTestRunner.class)
public class SelfRenderedAdsTest {
    /**
     * The picture URL used by the tests' ads; tests that render it call cacheImage(IMG) first, so
     * the loaders find it in the asset cache.
     */
    static final String IMG = "http://127.0.0.1/ad.png";
    /**
     * Synchronized because listeners may run on loader threads while the test thread reads the
     * list. Each entry is a callback name, with the code appended for failures, e.g. "failed
     * -2001".
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    // load listeners that record what they hear in calls
    final RewardVideoAd.RewardVideoLoadListener rewardLoads = new RewardVideoAd.RewardVideoLoadListener() {
        public void onAdRequestSuccess() { calls.add("requested"); }
        public void onAdLoadSuccess() { calls.add("loaded"); }
        public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
    };
    final InterstitialAd.InterstitialAdLoadListener interstitialLoads = new InterstitialAd.InterstitialAdLoadListener() {
        public void onAdRequestSuccess() { calls.add("requested"); }
        public void onAdLoadSuccess() { calls.add("loaded"); }
        public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
    };
    /**
     * Built and shown in setUp; container is its content view and receives every rendered ad.
     */
    Activity activity;
    FrameLayout container;

    @Before
    public void setUp() {
        Tracker.tracked.clear();
        app.context.DeviceInfo.getImei(RuntimeEnvironment.getApplication()); // loads the device prefs on the main thread first (Robolectric)
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Done before each test so that the views the ads add sit in a visible window.
        showWindow(activity);
    }

    @After
    public void tearDown() {
        // serve replaces this static dispatcher, so it is cleared to stop one test's fixed ads
        // from answering the next test's requests.
        RequestDispatcher.instance = null;
        ResourceCache.sInstance = null; // each test's app starts its own ad asset cache
    }

    /** Shows the activity's window, as the window manager does (Robolectric's leaves it hidden from the app). */
    public static void showWindow(Activity activity) {
        // The decor view's ViewRootImpl is reached by reflection because getViewRootImpl and
        // dispatchAppVisibility are not public API. Idling the main looper afterwards runs any
        // main-thread work the visibility change queued.
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        ReflectionHelpers.callInstanceMethod(root, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ad as the ad server's JSON gives it; the request queue parses each one so. */
    static BaseAdInfo ad(String json) {
        // Uses the Gson instance from GsonHolder, so the JSON field names must match BaseAdInfo's
        // serialized names, e.g. imgUrls or upId.
        return GsonHolder.b().fromJson(json, BaseAdInfo.class);
    }

    /** The ad server answers with these ads (the request path itself stops at its hidden URL). */
    static void serve(final BaseAdInfo... ads) {
        // The stub answers each request synchronously, on whatever thread calls handle, with the
        // same fixed list. Calling serve() with no ads gives an empty list, which the splash
        // loader reports as failure -2001.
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
        // The file path comes from the cache's own entry for this url, so the PNG is written
        // exactly where the loaders will read it.
        String path = cache.cache.get(url);
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        cache.cache.remove(url, true);
    }

    void waitFor(String what) throws InterruptedException {
        // Polls up to 100 times, idling the main looper and sleeping 20 ms each round, so a
        // callback has roughly two seconds of wall time to arrive from a loader thread.
        for (int i = 0; i < 100 && !calls.contains(what); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(calls + " lacks " + what, calls.contains(what));
    }

    List<String> trackedEvents() throws InterruptedException {
        // Sleeps half a second first so that tracking done on other threads has landed. The list
        // is then read under its own lock, since those threads add to it.
        Thread.sleep(500);
        List<String> events = new ArrayList<>();
        synchronized (Tracker.tracked) {
            for (Tracker.Record r : Tracker.tracked) {
                events.add(r.action.name);
            }
        }
        return events;
    }

    /**
     * Returns a new listener for each load, all writing into the shared calls list.
     */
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
        // The picture must be cached before the load; otherwise the splash fails, as in
        // splashWithoutAdsOrWithAnUncachedPictureFails.
        cacheImage(IMG);
        serve(ad("{\"id\":7,\"upId\":\"splash-1\",\"imgUrls\":[\"" + IMG + "\"],\"buttonName\":\"Open\","
                + "\"viewMonitorUrls\":[\"http://127.0.0.1/view\"]}"));
        new SplashAdLoader().loadAd(container, "splash-1", splashListener());
        waitFor("show");
        // loaded comes before show, and the splash is rendered as an EventRecordRelativeLayout in
        // the container's first slot.
        assertEquals(Arrays.asList("loaded", "show"), calls);
        assertTrue(container.getChildAt(0) instanceof EventRecordRelativeLayout);
        // Showing the splash tracks exactly one VIEW event, and that event carries the ad's
        // viewMonitorUrls as its monitors.
        List<String> events = trackedEvents();
        assertEquals(Collections.singletonList("VIEW"), events);
        assertEquals(Collections.singletonList("http://127.0.0.1/view"),
                ((com.xiaomi.analytics.AdAction) Tracker.tracked.get(0).action).adMonitors);

        // Advancing the main looper's clock by 5 seconds lets the countdown run out. The splash
        // then dismisses itself, and after one more second it is gone from the container.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        waitFor("dismissed");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adRequestStopsAtItsHiddenMethodAndFailuresReachTheListener() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AdExtras extras = new AdExtras();
        extras.eventName = "splash-1";
        // The server is given a reply, yet the request count checked below stays 0, because load
        // never reaches it.
        AdLoadRequest request = new AdLoadRequest(server.url("/ads").toString());
        request.context = activity.getApplicationContext();
        request.requestInfo = extras;
        // Building the request alone shows that it is a POST whose params hold the event name and
        // "2.1" as the second and third values, indices 1 and 2.
        HttpRequest built = request.buildHttpRequest();
        assertEquals(HttpRequest.Method.POST, built.d());
        List<String> values = new ArrayList<>();
        for (NonNullPair p : built.f()) {
            values.add(p.getSecond());
        }
        assertEquals(Arrays.asList("splash-1", "2.1"), values.subList(1, 3));

        // load returns a Result instead of throwing, and the Result's error tells which step
        // failed.
        Result<AdJsonResponse> result = request.load(activity, extras);
        assertEquals(Error.NULL_RESPONSE, result.getError()); // the HTTP method's name is hidden: no connection
        assertEquals(0, server.getRequestCount());
        server.shutdown();

        // Going through the loader, the same failure surfaces as onAdLoadFailed with code -1, and
        // nothing is added to the container.
        new SplashAdLoader().loadAd(container, "splash-1", splashListener()); // its endpoint is hidden too
        waitFor("failed -1");
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adRequestCarriesTheLocaleCountry() throws Exception {
        AdLoadRequest request = new AdLoadRequest("http://127.0.0.1/ads");
        request.context = activity.getApplicationContext();
        // The common params carry the default locale's country, which is "US" under Robolectric's
        // default en-US configuration.
        assertEquals("US", request.buildCommonParams().getString("country"));
    }

    /**
     * A template ad with a picture, summary and button. Tests vary it by string replacement, e.g.
     * dropping templateType for the banner or swapping IMG for another URL.
     */
    static final String AD = "{\"id\":9,\"upId\":\"slot-9\",\"templateType\":\"1\",\"imgUrls\":[\"" + IMG + "\"],"
            + "\"summary\":\"Tap to play\",\"buttonName\":\"Open\"}";

    @Test
    public void bannerLoadsThenStopsAtItsHiddenLayout() throws Exception {
        cacheImage(IMG);
        // The banner is served the ad without its templateType field.
        serve(ad(AD.replace("\"templateType\":\"1\",", "")));
        BannerAdController2 banner = new BannerAdController2();
        banner.loadAd("slot-9", new BannerAd.BannerLoadListener() {
            public void onBannerAdLoadSuccess() { calls.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
        });
        waitFor("loaded");
        // Loading succeeded, so the only failure comes at render time, with code -3000, through
        // the interaction listener passed here.
        banner.showAd(activity, container, 1f, new BannerAd.BannerInteractionListener() {
            public void onAdClick() { calls.add("click"); }
            public void onAdShow() { calls.add("show"); }
            public void onAdDismiss() { calls.add("dismiss"); }
            public void onRenderSuccess() { calls.add("rendered"); }
            public void onRenderFail(int code, String message) { calls.add("renderFail " + code); }
        });
        waitFor("renderFail -3000"); // the banner layout's name is hidden
        // No show is recorded, because rendering fails before the banner is displayed.
        assertEquals(Arrays.asList("loaded", "renderFail -3000"), calls);
    }

    @Test
    public void interstitialLoadsAndShowsThroughTheSdkController() throws Exception {
        cacheImage(IMG);
        serve(ad(AD));
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadAd("slot-9", interstitialLoads);
        waitFor("loaded");
        // No waiting follows, so show must call onAdShow before it returns for the assertion below
        // to hold.
        loader.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onRenderFail(int code, String message) { calls.add("renderFail " + code); }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoEnd() { }
        });
        assertEquals(Arrays.asList("requested", "loaded", "show"), calls);
        // The overlay is built by hand from the loaded ad to show that inflating it throws
        // Resources.NotFoundException and leaves the container empty.
        InterstitialAdOverlay overlay = new InterstitialAdOverlay(activity, new InterstitialVideoView(activity), loader.adInfo);
        try {
            overlay.inflateView(container); // the overlay's layout name is hidden
            fail();
        } catch (android.content.res.Resources.NotFoundException expected) {
            assertEquals(0, container.getChildCount());
        }
        // loaded again without a listener, the load ends quietly on the main thread
        loader.loadAd("slot-9", null);
        // About half a second of sleeping and idling. calls must stay unchanged, which shows the
        // second load never calls a listener and never reaches the earlier one.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("requested", "loaded", "show"), calls);
    }

    @Test
    public void feedLoadsThenStopsAtItsHiddenLayout() throws Exception {
        cacheImage(IMG);
        serve(ad(AD));
        FeedAdHolder feed = new FeedAdHolder();
        feed.load("slot-9", new FeedAd.FeedLoadListener() {
            public void onAdRequestSuccess() { calls.add("requested"); }
            public void onAdResourceCached() { calls.add("cached"); }
            public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
        });
        waitFor("cached");
        feed.renderInto(activity, container, new FeedAd.FeedInteractionListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdClosed() { calls.add("closed"); }
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoResume() { }
            public void onRenderFail(int code, String message) { calls.add("renderFail " + code); }
        });
        for (int i = 0; i < 8; i++) { // the exposure watcher: half the container seen for 500 ms
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // show arrives after the exposure wait, then the render fails with -3001, and the holder
        // keeps no ad view.
        waitFor("show");
        assertEquals(null, feed.getAdView()); // the feed layout's name is hidden
        assertEquals(Arrays.asList("requested", "cached", "show", "renderFail -3001"), calls);
    }

    @Test
    public void h5TemplateShowsTakesClicksAndCloses() throws Exception {
        // An inline HTML template needs no cached picture; its landingPageUrl is what the click
        // opens.
        serve(ad("{\"id\":11,\"upId\":\"h5-1\",\"h5Template\":\"<html><body>ad</body></html>\","
                + "\"landingPageUrl\":\"http://127.0.0.1/landing\"}"));
        MimoTemplateAd template = new MimoTemplateAd();
        template.loadAd("h5-1", new TemplateAd.TemplateAdLoadListener() {
            public void onAdLoaded() { calls.add("loaded"); }
            public void onAdLoadFailed(int code, String message) { calls.add("failed " + code); }
        });
        template.render(container, new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick() { calls.add("click"); }
            public void onAdDismissed() { calls.add("dismissed"); }
            public void onAdRenderFailed(int code, String message) { calls.add("renderFail " + code); }
        });
        waitFor("show");
        HtmlAdView html = (HtmlAdView) container.getChildAt(0);
        // The web view received the template's HTML as data rather than as a URL.
        assertEquals("<html><body>ad</body></html>", shadowOf(html.webView).getLastLoadDataWithBaseURL().data);
        JsInterface page = (JsInterface) shadowOf(html.webView).getJavascriptInterface(""); // its name is hidden
        // The page's JavaScript bridge is called directly, as the page's script would call it: a
        // button click, then a close.
        page.onClick("button");
        page.onClose();
        waitFor("dismissed");
        // Click and close reach the listener in order after show, and closing removes the ad view
        // from the container.
        assertEquals(Arrays.asList("loaded", "show", "click", "dismissed"), calls);
        assertEquals(0, container.getChildCount());
        // Compared as sets, so only which events were tracked is checked, not their order or
        // count.
        assertEquals(new java.util.HashSet<>(Arrays.asList("VIEW", "CLICK", "CLOSE", "APP_H5_LAUNCH_START")),
                new java.util.HashSet<>(trackedEvents())); // the click opened the landing page
    }

    @Test
    public void aDetachedHtmlAdPausesItsOwnWebView() {
        // Adding and then removing the view is enough: detaching it calls onPause on its own
        // WebView.
        HtmlAdView html = new HtmlAdView(activity);
        container.addView(html);
        android.webkit.WebView web = html.webView;
        container.removeView(html);
        assertTrue(shadowOf(web).wasOnPauseCalled());
    }

    @Test
    public void rewardVideoLoadsAndOpensTheSdkPageWithItsListener() throws Exception {
        cacheImage(IMG);
        serve(ad(AD));
        // Ad 9 is served with the cached picture, so the load completes without a download.
        SimpleRenderer reward = new SimpleRenderer();
        reward.loadAd("slot-9", rewardLoads);
        waitFor("loaded");
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
            public void onAdPresent() { }
            public void onAdClick() { }
            public void onAdDismissed() { }
            public void onAdFailed(String message) { }
            public void onVideoComplete() { }
            public void onVideoPause() { }
            public void onVideoSkip() { }
            public void onPicAdEnd() { }
            public void onReward() { }
        };
        // show starts RewardVideoAdActivityNew and leaves this exact listener in RewardCache under
        // ad id 9.
        reward.show(activity, listener);
        assertEquals(RewardVideoAdActivityNew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(RewardCache.getInstance().getListener(9L) == listener);
    }

    @Test
    public void rewardVideoWaitsForItsScreenshotsOnALaterLoad() throws Exception {
        // An ad with template type 1 and no URLs finishes loading straight away.
        serve(ad("{\"id\":9,\"templateType\":\"1\"}")); // nothing to download
        SimpleRenderer reward = new SimpleRenderer();
        reward.loadAd("slot-9", rewardLoads);
        waitFor("loaded");
        // a screenshot template whose screenshot is still downloading
        String shot = "http://127.0.0.1/shot.png";
        // Putting the URL in the cache's keys with no file behind it marks it as still
        // downloading, so the next load waits for notifyAdded.
        ResourceCache.getInstance().keys.add(shot);
        serve(ad("{\"id\":10,\"templateType\":\"6\",\"appScreenshotUrls\":[\"" + shot + "\"]}"));
        reward.loadAd("slot-10", rewardLoads);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the request is reported for slot-10 while its screenshot is pending.
        assertEquals(Arrays.asList("requested", "loaded", "requested"), calls);
        ResourceCache.getInstance().notifyAdded(shot); // the download finishes
        waitFor("loaded");
        ResourceCache.getInstance().notifyAdded("http://127.0.0.1/other.png"); // another ad's asset, later
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more loaded appears; an unrelated asset finishing later does not produce
        // another callback.
        assertEquals(Arrays.asList("requested", "loaded", "requested", "loaded"), calls);
    }

    @Test
    public void splashWithoutAdsOrWithAnUncachedPictureFails() throws Exception {
        // An empty ad list ends in failure -2001.
        serve();
        new SplashAdLoader().loadAd(container, "splash-1", splashListener());
        waitFor("failed -2001");
        // This picture URL is not in the cache, so the loader has to download it, and that
        // download fails.
        serve(ad("{\"id\":8,\"imgUrls\":[\"http://127.0.0.1:9/missing.png\"]}"));
        new SplashAdLoader().loadAd(container, "splash-1", splashListener());
        waitFor("failed -3000"); // the download stops at the hidden HTTP method
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialWhoseVideoCannotBeFetchedFails() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        // The listener and ad are set directly so that downloadResource runs on its own, with no
        // ad request.
        loader.loadListener = interstitialLoads;
        loader.adInfo = ad(AD.replace("\"summary\"", "\"videoUrl\":\"http://127.0.0.1:9/ad.mp4\",\"summary\""));
        // Only the video is fetched here, so its failure is the single call recorded.
        loader.downloadResource(loader.adInfo.getVideoUrl());
        waitFor("failed -3000"); // the download stops at the hidden HTTP method
        assertEquals(Collections.singletonList("failed -3000"), calls);
    }

    @Test
    public void interstitialLoadedAgainCompletesWhenTheNewAdsPictureArrives() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        String first = "http://127.0.0.1/a.png", second = "http://127.0.0.1/b.png";
        // Both URLs count as still downloading; only the second one's completion is announced
        // below.
        ResourceCache.getInstance().keys.addAll(Arrays.asList(first, second)); // both still downloading
        serve(ad(AD.replace(IMG, first)));
        loader.loadAd("slot-9", interstitialLoads);
        Thread.sleep(500);
        serve(ad(AD.replace(IMG, second)));
        // The second load replaces the first ad before either picture arrives. loaded then comes
        // once the second picture is announced, so the loader waits on the newest ad's URL.
        loader.loadAd("slot-9", interstitialLoads);
        Thread.sleep(500);
        ResourceCache.getInstance().notifyAdded(second);
        waitFor("loaded");
    }

    @Test
    public void aSplashDestroyedWhileItsPictureDownloadsLeavesNoListenerOnTheCache() throws Exception {
        serve(ad("{\"id\":8,\"imgUrls\":[\"http://127.0.0.1:9/missing.png\"]}"));
        ResourceCache cache = ResourceCache.getInstance();
        // The listener count is taken before the load, so the check after destroy is relative to
        // any listeners earlier work left.
        int listeners = cache.listeners.size();
        synchronized (cache) { // the download cannot report back until the loader is gone
            SplashAdLoader loader = new SplashAdLoader();
            loader.loadAd(container, "splash-1", splashListener());
            // Destroying right after loadAd must remove the loader's cache listener even though
            // its download has not reported back.
            loader.destroy();
            assertEquals(listeners, cache.listeners.size());
        }
    }
}
