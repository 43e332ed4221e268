/*
 * Robolectric tests of the banner controller's refresh cycle. They set its fields directly and run
 * its refresh task and load paths on the main looper. They then check three things: what is left
 * scheduled, which renderer ends up holding a refreshed ad, and that the image downloader's
 * listener list ends empty.
 */
package ad.banner.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.banner.view.BannerAdView2;
import app.cache2.AdInfo;
import app.cache2.AdResult;
import app.cache2.AdSdkRegistry;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAdController2Test {
    @Test
    public void aRefreshWhileTheBannerIsHiddenComesBackAfterTheIntervalUnlessTheActivityIsPaused() {
        BannerAdController2 controller = new BannerAdController2();
        // The assertion below reads this handler's queue to see whether running the refresh task
        // put the task back on it.
        controller.handler = new Handler(Looper.getMainLooper());
        controller.currentAd = new BaseAdInfo();
        controller.remainingCount = 3;
        controller.refreshInterval = 30_000L;

        // the banner is not on screen: no request now, the refresh is tried again later
        controller.refreshTask.run();
        assertTrue(controller.handler.hasCallbacks(controller.refreshTask));

        // the activity is paused: nothing is left waiting
        controller.handler.removeCallbacks(controller.refreshTask);
        // The queue was just cleared, so the hasCallbacks check below sees only what this second
        // run posts; with visible false it posts nothing.
        controller.visible = false;
        controller.refreshTask.run();
        assertFalse(controller.handler.hasCallbacks(controller.refreshTask));
    }

    @Test
    public void aRefreshedAdOfAnotherLayoutGoesToTheRendererOfItsOwnLayout() {
        BannerAdController2 controller = new BannerAdController2();
        controller.currentAd = new BaseAdInfo(); // on screen: an ad of a simple layout
        controller.templateRenderer.container = new FrameLayout(RuntimeEnvironment.getApplication());
        controller.templateRenderer.bannerView = new BannerAdView2(RuntimeEnvironment.getApplication());
        controller.templateRenderer.adInfo = new BaseAdInfo(); // the template ad it drew before
        BaseAdInfo refreshed = new BaseAdInfo();
        refreshed.templateType = "1"; // a template layout

        controller.showLoadedAd(refreshed);
        // Idling the main looper runs anything showLoadedAd posted, so the check sees the finished
        // hand-over to the template renderer.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(refreshed, controller.templateRenderer.adInfo);
    }

    @Test
    public void aRefreshImageThatArrivesLeavesNoListenerBehind() {
        BannerAdController2 controller = new BannerAdController2();
        // Both stubs do nothing and the registry reports no stored value for any key, so the
        // downloader has nothing on hand for the URL.
        controller.imageDownloader = new AdInfo(new AdSdkRegistry() {
            public String get(String key) { return null; }
            public boolean remove(String key, boolean downloaded) { return true; }
            public String read(String key) { return null; }
        }, new AdResult() {
            public void write(String key, String value, boolean downloaded) { }
        });
        BaseAdInfo refreshed = new BaseAdInfo();
        refreshed.imgUrls = List.of("http://127.0.0.1:1/banner.png");

        controller.prepareImage(refreshed);
        // Announcing the URL as added fires the listener that prepareImage registered; the
        // assertion then checks that the listener was taken off the list.
        controller.imageDownloader.notifyAdded("http://127.0.0.1:1/banner.png");
        assertTrue(controller.imageDownloader.listeners.isEmpty());
    }
}
