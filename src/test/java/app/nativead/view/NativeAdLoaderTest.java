/*
 * Robolectric tests that drive NativeAdLoader through its load callbacks, its view-based show and
 * click reporting, and a real load request with no reachable server. The loaded ad infos go
 * through onAdsLoaded to the load listener as wrapped ad data, or as a failure code when the list
 * is empty. A view registered with registerInteraction is expected to report show only while it is
 * attached and on screen, and to report a click after that. Both listeners append to one shared
 * events list, so each assertion checks the calls and their order.
 */
package app.nativead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.request.SelfRenderedAdsTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list;
     * entries are added in callback order.
     */
    private final List<String> events = new ArrayList<>();

    private final NativeAd.NativeAdLoadListener loadListener = new NativeAd.NativeAdLoadListener() {
        // The cast assumes the loader hands over a NativeAdDataWrapper; any other type makes this
        // throw a ClassCastException and fails the test.
        public void onAdLoadSuccess(NativeAdData data) { events.add("loaded " + ((NativeAdDataWrapper) data).getTitle()); }
        public void onAdLoadFailed(int code, String message) { events.add("failed " + code); }
    };

    @Test
    public void loadedAdReachesItsListenerThenReportsItsShowAndClick() throws Exception {
        NativeAdLoader loader = new NativeAdLoader();
        loader.listener = loadListener;
        BaseAdInfo info = new BaseAdInfo();
        info.title = "Sky Farm";
        // One info with a title gives a success callback, recorded as "loaded Sky Farm".
        loader.onAdsLoaded(Collections.singletonList(info));
        // An empty list gives a failure with the ERROR_2001 code instead of a success, so the
        // events become exactly [loaded Sky Farm, failed <code>].
        loader.onAdsLoaded(Collections.<BaseAdInfo>emptyList());
        assertEquals("[loaded Sky Farm, failed " + MimoAdError.ERROR_2001.ERROR_CODE + "]", events.toString());

        // setup() takes the activity through create, start and resume, so the view added below
        // belongs to a live content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View adView = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView, new ViewGroup.LayoutParams(200, 100));
        SelfRenderedAdsTest.showWindow(activity);
        loader.registerInteraction(adView, new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
        });
        // shown once it has been on screen for half a second of wall time
        for (int i = 0; i < 40 && !events.contains("show"); i++) {
            // Each round moves the main looper's clock 100 ms and also sleeps 50 ms of real time,
            // so both clocks advance. The loop stops as soon as "show" appears, or after 40 rounds
            // (2 s of sleep).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The click goes through the view's own click handling, not through a direct listener
        // call.
        adView.performClick();
        // Skipping the two load events, exactly one show and then one click must follow, so a
        // repeated show would fail this.
        assertTrue(events.toString(), events.subList(2, events.size()).equals(List.of("show", "click")));
        loader.destroy();
    }

    @Test
    public void anAdViewThatIsNeverAttachedIsNotReportedShown() throws Exception {
        NativeAdLoader loader = new NativeAdLoader();
        // No load listener is set here, so the test also shows that onAdsLoaded does not throw
        // with a null listener.
        loader.onAdsLoaded(Collections.singletonList(new BaseAdInfo()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.registerInteraction(new View(activity), new NativeAd.NativeAdInteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
        });
        // Twelve rounds add 1.2 s of looper time and 720 ms of sleep, more than the half second
        // the attached case needs. A missing show therefore comes from the detached view and not
        // from too little time.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
        assertFalse(events.contains("show"));
        loader.destroy();
    }

    @Test
    public void requestThatCannotReachItsServerEndsInTheFailureCallback() throws Exception {
        NativeAdLoader loader = new NativeAdLoader();
        // No mock server is set up, so the request can only end in a failure.
        loader.loadAd("native", loadListener);
        // This polls for up to about 5 s of sleep, idling the main looper each time so a callback
        // posted there can run.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one event means the loader reports the failure once and never also reports a
        // success.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("failed "));
    }
}
