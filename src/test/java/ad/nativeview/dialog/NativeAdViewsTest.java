/*
 * Robolectric tests that build several native ad views on a live activity and show each one
 * through a host listener. The host adds the view to the activity's content and records the key.
 * The tests then check the texts, images, sizes and visibility each view lays out, and the events
 * the request's listener receives. Where a close view is clicked, they check that it detaches the
 * view and calls the close listener once. The events and shownKeys lists are instance fields
 * filled by the helpers; JUnit makes a new test instance for each test, so they start empty.
 */
package ad.nativeview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevia.loading.RippleButtonView;
import com.yh.qhdj.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdResult;
import ad.manager.NativeAdListener;
import ad.nativead.widget.BaseNativeAdView2;
import ad.nativead.widget.OnCloseListener;
import app.ad.model.NativeAd2;
import app.ad.model.NativeAdData2;
import app.ad.model.ViewBinder;
import app.nativead.activity.AdActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewsTest {
    private Activity activity;
    /**
     * Filled by the request listener built in adInfo(); several tests compare its whole toString,
     * so the order of entries matters.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> shownKeys = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        activity.finish();
    }

    private AdInfo adInfo() {
        AdInfo info = new AdInfo("native", "slot-1", new AdInfo.Listener() {
            public void onLoaded(AdInfo ad) { events.add("loaded"); }
            public void onShown(AdInfo ad) { events.add("shown"); }
            public void onClicked(AdInfo ad) { events.add("clicked"); }
            public void onClosed(AdInfo ad) { events.add("closed"); }
            public void onRewarded(AdInfo ad) { events.add("rewarded"); }
            public void onError(AdInfo ad, AdResult result) { events.add("error"); }
        });
        // Position 0 is the ordinary slot; the click-area test switches one request to -1 to reach
        // the splash path.
        info.setPosition(0);
        return info;
    }

    private NativeAd2 nativeAd(AdInfo info) {
        NativeAd2 ad = new NativeAd2(activity, info);
        ad.setTitle("Castle Builder");
        ad.setDescription("Build your own castle");
        // A real bitmap, so the views that draw the icon end with a non-null drawable in their
        // image view.
        ad.setIcon(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
        return ad;
    }

    /** The host of the test: puts the ad's view on the activity, as the ad core's containers do. */
    private NativeAdListener host() {
        return new NativeAdListener() {
            public Activity getActivity() { return activity; }
            public void onAdEvent(View view, String key) {
                // Recording the key lets tests count how many shows went through the host.
                shownKeys.add(key);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
            }
        };
    }

    /**
     * A one-element array, so the anonymous listener can raise a count that the test reads after
     * the click.
     */
    private int[] closeCount(BaseNativeAdView2 view) {
        final int[] closed = new int[1];
        view.setOnCloseListener(new OnCloseListener() {
            public void onClose() { closed[0]++; }
        });
        return closed;
    }

    @Test
    public void bannerShowsItsTextsAndImageReportsTheShowAndClosesThroughItsButton() {
        AdInfo info = adInfo();
        NativeAd2 ad = nativeAd(info);
        final List<ViewBinder> binders = new ArrayList<>();
        // The binder handed to the render listener is the only place the test can see which view
        // ids the banner gave for media and call to action.
        ad.setRenderListener(new NativeAdData2.RenderListener() {
            public void onRender(ViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams params) { binders.add(binder); }
        });
        BannerAdView view = new BannerAdView(activity, ad);
        int[] closed = closeCount(view);
        view.showAd(host());
        // the SDK is handed the media frame as the media and the button as the call to action
        assertEquals(R.id.ru9, binders.get(0).getMediaId());
        assertEquals(R.id.i63, binders.get(0).getCallToActionId());

        assertNotNull(view.getParent());
        assertEquals("Castle Builder", ((TextView) view.findViewById(R.id.qpl)).getText().toString());
        assertEquals("Build your own castle", ((TextView) view.findViewById(R.id.xrd)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.t8)).getDrawable());
        assertEquals(1, shownKeys.size());
        assertTrue(events.contains("shown"));

        // Clicking the close view is expected to detach the banner, fire the close listener once
        // and report a close to the request.
        view.findViewById(R.id.r92).performClick();
        assertEquals(1, closed[0]);
        assertNull(view.getParent());
        assertTrue(events.contains("closed"));
    }

    @Test
    public void stripOfSubstyleFourUsesTheWideButtonAndItsHeight() {
        AdInfo info = adInfo();
        // Sub type 4 is the case where the wide button is shown, the ordinary button is gone, and
        // the height is 150 dp.
        info.putParam(AdInfo.KEY_SUB_TYPE, "4");
        NativeAdTemplateView view = new NativeAdTemplateView(activity, nativeAd(info));
        int[] closed = closeCount(view);
        view.showAd(host());

        assertEquals(View.VISIBLE, view.findViewById(R.id.dpn).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.i63).getVisibility());
        // 150 dp converted to pixels with rounding: at density 1.0 that is (int)(150 + 0.5) = 150.
        assertEquals((int) (150 * activity.getResources().getDisplayMetrics().density + 0.5f), view.getLayoutParams().height);
        assertEquals("Castle Builder", ((TextView) view.findViewById(R.id.rgb)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(R.id.t8)).getDrawable());
        assertTrue(events.contains("shown"));

        view.findViewById(R.id.jgq).performClick();
        assertEquals(1, closed[0]);
        assertNull(view.getParent());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rippleButtonTextIsNineDpOnADenseScreen() {
        RippleButtonView button = new RippleButtonView(activity);
        // The xhdpi qualifier gives density 2.0, so 9 dp of text comes to 18 pixels.
        assertEquals(18f, button.getButtonView().getTextSize(), 0.01f);
    }

    @Test
    public void gifAdShowsItsFramesAndCloses() {
        // the ad container it would widen goes by a hidden key, on in-app activities only: it is skipped
        assertNull(app.core.ads.manager.AdCore.getAdManager().getContainer(""));
        AdInfo info = adInfo();
        // With layout mode 7 the GIF view's width is asserted as six times its 80 dp height; at
        // density 1.0 that is 6 * 80 = 480.
        info.putParam(AdInfo.KEY_LAYOUT_MODE, "7");
        GifNativeAdView view = new GifNativeAdView(activity, nativeAd(info));
        int[] closed = closeCount(view);
        view.showAd(host());

        int height = (int) (80 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(height * 6, view.getLayoutParams().width);
        assertNotNull(((ImageView) ((ViewGroup) view.findViewById(R.id.ru9)).getChildAt(0)).getDrawable());
        ImageView frame = view.findViewById(R.id.yk6);
        // The frame arrives asynchronously: the loop alternately idles the main looper and sleeps
        // 20 ms, giving up after 100 rounds (about two seconds), and the assertion below fails if
        // no drawable came.
        for (int i = 0; i < 100 && frame.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        assertNotNull(frame.getDrawable());
        assertTrue(events.contains("shown"));

        view.findViewById(R.id.r92).performClick();
        assertEquals(1, closed[0]);
    }

    @Test
    public void clickAreaViewLaysItselfOutFromTheAdsLayoutJson() {
        AdInfo info = adInfo();
        // The layout JSON given is an empty object; the view is still expected to attach and draw
        // its icon.
        info.putValue("", "{}");
        app.ad.nativead.core.dialog.SimpleRenderer view = new app.ad.nativead.core.dialog.SimpleRenderer(activity, nativeAd(info));
        view.showAd(host());

        assertNotNull(view.getParent());
        assertNotNull(((ImageView) view.findViewById(R.id.t8)).getDrawable());
        assertEquals(shownKeys.size(), 1);
        assertEquals("[shown]", events.toString());

        // the splash (slot -1) reports its show as a splash event, not to the request
        AdInfo splash = adInfo();
        splash.setPosition(-1);
        splash.putValue("", "{}");
        new app.ad.nativead.core.dialog.SimpleRenderer(activity, nativeAd(splash)).showAd(host());
        assertEquals(2, shownKeys.size());
        assertEquals("[shown]", events.toString());
        // The splash's show is checked in the AdRequest log rather than in events, which keeps
        // only the one shown entry from the first view.
        assertTrue(ShadowLog.getLogsForTag("AdRequest").toString().contains("AD_SHOWN"));
    }

    @Test
    public void popupsAndNativeSplashStopAtTheirHiddenBackgroundColourOrServiceName() {
        AdInfo info = adInfo();
        // Each pass tries one constructor. AssertionError is not a RuntimeException, so a
        // constructor that returns fails the test. Each thrown exception's simple name is recorded
        // after the single error event the listener got.
        for (int i = 0; i < 4; i++) {
            try {
                if (i == 0) new DialogNativeAd(activity, nativeAd(info));
                if (i == 1) new NativeDialogAdView(activity, nativeAd(info));
                if (i == 2) new NativeDialogAdView2(activity, nativeAd(info));
                if (i == 3) new NativeTemplateAdView(activity, nativeAd(info));
                throw new AssertionError("popup " + i + " was made");
            } catch (RuntimeException e) {
                events.add(e.getClass().getSimpleName());
            }
        }
        assertEquals("[error, StringIndexOutOfBoundsException, NullPointerException, StringIndexOutOfBoundsException, StringIndexOutOfBoundsException]", events.toString());
    }

    @Test
    public void placedAdTakesTheGamesBoundsWidenedToItsSmallestSizeAndClosesFromItsCorner() {
        AdInfo info = adInfo();
        // The value 100 appears below as both margins; the width is the 240 dp smallest size and
        // the height is 0.9 of it.
        info.putParam("", "100");
        MediaNativeAdView view = new MediaNativeAdView(activity, nativeAd(info));
        int[] closed = closeCount(view);
        view.showAd(host());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        int smallest = (int) (240 * activity.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(smallest, params.width);
        // Worked at density 1.0: width 240 px, height (int)(240 * 0.9) = 216 px.
        assertEquals((int) (smallest * 0.9), params.height);
        assertEquals(100, params.leftMargin);
        assertEquals(100, params.topMargin);
        assertNotNull(((ImageView) ((ViewGroup) view.findViewById(R.id.ru9)).getChildAt(0)).getDrawable());
        assertEquals("[shown]", events.toString());

        // This view closes from a different corner view than the banner and GIF views, which use
        // the same close id as each other.
        view.findViewById(R.id.zup).performClick();
        assertEquals(1, closed[0]);
        assertNull(view.getParent());
    }
}
