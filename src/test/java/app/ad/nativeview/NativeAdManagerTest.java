/*
 * Drives NativeAdProxy and its nativeBridge, a NativeAdManager, under Robolectric. Native ad data
 * is stored by ad id, dispatched to a view chosen by the ad's type, and closed by id. Every test
 * works on the same proxy and AdCore singletons, so data, views or plugins one test leaves behind
 * can reach the next. The events list records the callbacks of ads built by loaded. setUp creates
 * an AdActivity and reports it to AdSdkRegistry before each test, and tearDown finishes it.
 */
package app.ad.nativeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import app.core.ads.manager.AdCore;
import app.core.ads.manager.AdSdkRegistry;
import ad.manager.AdResult;
import ad.manager.BaseAdAdapter;
import ad.manager.NativeAdListener;
import ad.manager.NativeAdProxy;
import ad.nativeview.dialog.MediaNativeAdView;
import ad.nativeview.dialog.NativeAdView2;
import app.ad.model.NativeAd2;
import app.nativead.activity.AdActivity;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Rebuilt for each test in setUp and finished in tearDown.
     */
    private Activity activity;
    /**
     * Filled only by the listener that loaded attaches, so toString shows the order of shown,
     * closed and error callbacks, e.g. "[shown, closed]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Reports the new activity's creation to the shared registry before any ad is built.
        AdSdkRegistry.sharedInstance().activityOnCreate(activity);
    }

    @After
    public void tearDown() {
        activity.finish();
    }

    /**
     * Builds an AdInfo of the given type for slot-2 with a recording listener and wraps it in a
     * NativeAd2 with a title and a 300x300 icon. It stores that NativeAd2 in the proxy under the
     * ad's id, which is where dispatch later looks for the data.
     */
    private NativeAd2 loaded(String type) {
        AdInfo info = new AdInfo(type, "slot-2", new AdInfo.Listener() {
            public void onLoaded(AdInfo ad) { }
            public void onShown(AdInfo ad) { events.add("shown"); }
            public void onClicked(AdInfo ad) { }
            public void onClosed(AdInfo ad) { events.add("closed"); }
            public void onRewarded(AdInfo ad) { }
            public void onError(AdInfo ad, AdResult result) { events.add("error"); }
        });
        info.setPosition(1);
        NativeAd2 ad = new NativeAd2(activity, info);
        ad.setTitle("Dragon Tower");
        ad.setIcon(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        NativeAdProxy.getInstance().storeNativeData(info.getId(), ad);
        return ad;
    }

    @Test
    public void dispatchPicksTheViewByTypeAndDropsTheDataOfAnUnknownType() {
        NativeAdProxy proxy = NativeAdProxy.getInstance();
        // Nothing was stored under this ad's id, so dispatch returns false; its listener is null,
        // so events stays empty.
        AdInfo noData = new AdInfo("", "slot-3", null);
        assertFalse(proxy.nativeBridge.dispatchNativeAd(noData, null));

        // an unknown type is reported and its data let go
        AdInfo other = loaded("video").getAdInfo();
        // The video data was stored by loaded, so the null lookup after dispatch shows the data
        // was removed, and events now holds exactly one error.
        assertFalse(proxy.nativeBridge.dispatchNativeAd(other, null));
        assertEquals("[error]", events.toString());
        assertNull(proxy.getNativeDataById(other.getId()));

        // the type whose name is hidden picks the placed view; its bounds are hidden too, so it stops there
        AdInfo placed = loaded("").getAdInfo();
        // Goes through the proxy rather than the bridge, and its result is ignored; the view is
        // then looked up on the bridge by ad id.
        proxy.dispatchNativeAd(placed, null);
        Object view = proxy.nativeBridge.getBaseNativeViewById(placed.getId());
        assertTrue(view instanceof MediaNativeAdView);
        // The view exists but was never added to a parent, and the data stays stored. events still
        // holds only the earlier error. The proxy's log holds a number-parsing failure, since "For
        // input string" is the message of Java's NumberFormatException.
        assertNull(((MediaNativeAdView) view).getParent());
        assertNotNull(proxy.getNativeDataById(placed.getId()));
        assertEquals(1, events.size());
        assertTrue(ShadowLog.getLogsForTag(NativeAdProxy.TAG).toString().contains("For input string"));
    }

    @Test
    public void aDispatchTheBridgeCompletesIsReportedDone() {
        NativeAdProxy proxy = NativeAdProxy.getInstance();
        // Kept so the finally block can restore the real bridge; the proxy is a singleton, and a
        // stub left in place would change every later test.
        NativeAdManager bridge = proxy.nativeBridge;
        proxy.nativeBridge = new NativeAdManager() {
            public boolean dispatchNativeAd(AdInfo adInfo, NativeAdListener listener) { return true; }
        };
        try {
            // The stub bridge reports success, and the proxy returns true even though no data is
            // stored for this ad, so the result comes from the bridge.
            assertTrue(proxy.dispatchNativeAd(new AdInfo("", "slot-4", null), null));
        } finally {
            proxy.nativeBridge = bridge;
        }
    }

    @Test
    public void aNativeAdItsPluginLoadsIsStoredAndThenDispatched() {
        // A plugin named natives whose loadAD reports the ad ready at once with a new NativeAd2,
        // so no network is involved.
        BaseAdAdapter plugin = new BaseAdAdapter() {
            public String getName() { return "natives"; }
            public void checkAD(AdInfo info) { }
            public void loadAD(AdInfo info) { info.onAdReady(new NativeAd2(activity, info)); }
        };
        AdCore core = AdCore.getAdManager();
        // adPlugins belongs to the AdCore singleton, so the finally block removes the plugin even
        // if loading throws.
        core.adPlugins.add(plugin);
        try {
            // The JSON picks the plugin by its name and sets id 41, the key every later lookup
            // uses.
            core.loadAd("{\"id\":\"41\",\"plugin\":\"natives\",\"type\":\"\"}");
            // Runs the main-thread work the load posted; only after that is the data expected
            // under id 41.
            ShadowLooper.idleMainLooper();
        } finally {
            core.adPlugins.remove(plugin);
        }
        NativeAdProxy proxy = NativeAdProxy.getInstance();
        assertTrue(proxy.getNativeDataById(41) instanceof NativeAd2);
        // dispatched, the hidden type picks the placed view (whose hidden bounds stop it, as above)
        proxy.dispatchNativeAd(core.getAdInfoById(41), null);
        assertTrue(proxy.nativeBridge.getBaseNativeViewById(41) instanceof MediaNativeAdView);
    }

    @Test
    public void embeddedAdTakesTheGamesBoundsAndClosesById() {
        NativeAd2 ad = loaded("embedded");
        AdInfo info = ad.getAdInfo();
        // Stores "120" in the ad's params; the assertions below read it back as both the left
        // margin and the width of the view's layout parameters.
        info.putParam("", "120");
        // Opening succeeds and calls onShown once, even though the view never gets a parent.
        assertTrue(NativeAdProxy.getInstance().openEmbeddedAd(ad, null));

        Object view = NativeAdProxy.getInstance().nativeBridge.getBaseNativeViewById(info.getId());
        assertTrue(view instanceof NativeAdView2);
        // its container goes by a hidden key, which AdCore gives on in-app activities only: the ad is not attached
        assertNull(AdCore.getAdManager().getContainer(""));
        assertNull(((NativeAdView2) view).getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((NativeAdView2) view).getLayoutParams();
        assertEquals(120, params.leftMargin);
        assertEquals(120, params.width);
        assertEquals("[shown]", events.toString());

        // Closing by id removes the view from the bridge and the data from the proxy, and calls
        // onClosed after the earlier onShown.
        NativeAdProxy.getInstance().closeNativeAdById(info.getId());
        assertNull(NativeAdProxy.getInstance().nativeBridge.getBaseNativeViewById(info.getId()));
        assertNull(NativeAdProxy.getInstance().getNativeDataById(info.getId()));
        assertEquals("[shown, closed]", events.toString());
    }

    @Test
    public void aClickForAClosedAdIsIgnored() {
        // Nothing was ever stored under id 99; the test passes as long as the event callback
        // returns without throwing.
        NativeAdProxy.getInstance().nativeBridge.eventCallBack(99, 1, null);
    }
}
