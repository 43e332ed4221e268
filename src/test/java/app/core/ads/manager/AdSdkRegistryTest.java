/*
 * Exercises the shared ad registry together with AdSlot and CallbackManager under Robolectric. It
 * covers loads and shows that stop at the native check, a slot's failure report, and how a slot or
 * callback joins the registry's callbacks collection and leaves it on close. It also checks that
 * showAd forwards its arguments to loadAd, that display and close events are routed by callback
 * key, and that a tip view is placed over the current activity. A NativeSdk shadow supplies
 * matching slot and ad keys where a test needs them.
 */
package app.core.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import ad.manager.AdInfo;
import ad.manager.AdCallback;
import ad.manager.AdResult;
import ad.manager.AdSlot;
import ad.manager.BaseAdAdapter;
import ad.manager.CallbackManager;
import app.sdk.init.ShellStart;

import com.sdk.nativecore.NativeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import com.yh.qhdj.mi.R;

@RunWith(RobolectricTestRunner.class)
public class AdSdkRegistryTest {
    @Test
    public void loadsStopAtTheNativeCheckAndASlotReportsTheNativeSidesError() {
        // The shared instance is used rather than a new registry because AdSlot.create registers
        // its slot in that same instance, which the contains check below relies on.
        AdSdkRegistry registry = AdSdkRegistry.sharedInstance();
        // the native check answers 0: no ad is loaded or shown
        assertFalse(registry.loadAd("reward", 1, 2, 3, 4));
        // With the load refused, neither a show by id nor the loaded check succeeds for the same
        // placement.
        assertFalse(registry.showAdById("reward"));
        assertFalse(registry.isAdLoaded("reward"));

        // Each listener call is appended as a string in call order, so a single toString
        // comparison checks both which callbacks fired and their sequence.
        final List<String> events = new ArrayList<>();
        AdSlot slot = AdSlot.create("reward");
        assertTrue(registry.callbacks.contains(slot));
        slot.setListener(new AdSlot.Listener() {
            public void onLoaded() { events.add("loaded"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onSuccess() { events.add("success"); }
            public void onError(AdResult error) { events.add("error"); }
            // The failure's code and message are concatenated onto the entry, so the expected list
            // below also pins what the failure carries.
            public void onFailed(AdResult error) { events.add("failed " + error.getCode() + error.getMessage()); }
            public void onReward() { events.add("reward"); }
            public void onResult(boolean success) { events.add("result " + success); }
        });
        slot.setBounds(0, 0, 320, 50);
        // the native side knows no ad for the slot (-1): the slot reports the failure for that code
        slot.lookupAndLoad();
        assertEquals(-1, slot.getCacheIndex());
        // The failure comes before result false, and loaded, show and error never fire.
        assertEquals("[failed , result false]", events.toString());
        // No cache index was found, so the slot is not ready.
        assertFalse(slot.isReady());

        // the callback registry's load ends in its error path the same way
        final List<String> loads = new ArrayList<>();
        // Only the load outcome is recorded; onAdResult and onAdDismissed are left empty.
        CallbackManager.get().load("reward", new CallbackManager.LoadCallback() {
            public void onAdResult(ad.manager.AdInfo adInfo, AdResult result) { }
            public void onAdDismissed(ad.manager.AdInfo adInfo) { }
            public void onComplete() { loads.add("complete"); }
            public void onLoaded() { loads.add("loaded"); }
            public void onError(AdResult result) { loads.add("error"); }
        });
        // Error fires before complete, and loaded never fires.
        assertEquals("[error, complete]", loads.toString());

        // Closing fires onClose as the listener's last event and drops the slot from the
        // registry's callbacks.
        slot.close();
        assertEquals("close", events.get(events.size() - 1));
        assertFalse(registry.callbacks.contains(slot));
    }

    @Test
    public void showAdPassesItsPlaceAndCountOnInOrder() {
        final List<String> loads = new ArrayList<>();
        // loadAd is overridden to record its arguments and return true, so showAd's forwarding is
        // checked without reaching the native check.
        AdSdkRegistry registry = new AdSdkRegistry() {
            @Override
            public boolean loadAd(String placement, int x, int y, int count, int listener) {
                loads.add(placement + " " + x + " " + y + " " + count + " " + listener);
                return true;
            }
        };
        assertTrue(registry.showAd("banner", 10, 20, 3));
        // Trace: showAd("banner", 10, 20, 3) becomes loadAd("banner", 10, 20, 3, 0). The three
        // numbers keep their order, the listener argument is 0, and loadAd's true is returned.
        assertEquals("[banner 10 20 3 0]", loads.toString());
    }

    /** The native engine's keys (its library is not in the tree): a slot's key and an ad key as given. */
    @Implements(NativeSdk.class)
    public static class EngineKeys {
        /**
         * The slot key is the slot name with "key-" in front, so slot "reward" gets "key-reward",
         * the value the display test stores in the ad's callback param.
         */
        @Implementation
        protected static String WVRbfsqgYSM(String slotName) { return "key-" + slotName; }

        @Implementation
        protected static String hPyySqzyIfXVC(String adKey) { return adKey; }
    }

    @Test
    @Config(shadows = EngineKeys.class)
    public void aSlotHearsTheShowAndCloseOfTheAdThatCarriesItsKey() {
        // With the shadow active, the slot's key and the ad's KEY_CALLBACK value are both
        // "key-reward", which is what ties the ad's events to this slot.
        AdSdkRegistry registry = AdSdkRegistry.sharedInstance();
        final List<String> events = new ArrayList<>();
        AdSlot slot = AdSlot.create("reward");
        slot.setListener(new AdSlot.Listener() {
            public void onLoaded() { }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onSuccess() { }
            public void onError(AdResult error) { events.add("error"); }
            public void onFailed(AdResult error) { events.add("failed"); }
            public void onReward() { }
            public void onResult(boolean success) { }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, "61");
        params.put(AdInfo.KEY_CALLBACK, "key-reward");
        AdInfo ad = new AdInfo();
        ad.mergeParams(params);

        // Display and close are fed straight into the registry, as if reported for this ad. The
        // slot hears show and then close, with no click.
        registry.onAdDisplayed(ad);
        registry.onAdClosed(ad);
        assertEquals("[show, close]", events.toString());
        // A routed close drops the slot from the callbacks, just as slot.close does.
        assertFalse(registry.callbacks.contains(slot));
    }

    @Test
    @Config(shadows = EngineKeys.class)
    public void theCallbackRegistryRegistersTheCallbackAndLoadsTheAdThroughItsPlugin() {
        final List<String> loads = new ArrayList<>();
        // The stub plugin records each loadAD call with the ad's id; checkAD does nothing.
        BaseAdAdapter plugin = new BaseAdAdapter() {
            public String getName() { return "testplugin"; }
            public void checkAD(AdInfo info) { }
            public void loadAD(AdInfo info) { loads.add("load " + info.getId()); }
        };
        // The stub is added to the ad manager's plugin list so that KEY_PLUGIN "testplugin" can
        // resolve to it. The finally block removes it even if loading throws, which keeps the list
        // as it was for later tests.
        AdCore.getAdManager().adPlugins.add(plugin);
        AdCallback callback = new AdCallback() { };
        HashMap<String, String> params = new HashMap<>();
        params.put(AdInfo.KEY_ID, "62");
        params.put(AdInfo.KEY_PLUGIN, "testplugin");
        AdInfo ad = new AdInfo();
        ad.mergeParams(params);
        try {
            CallbackManager.get().loadAd("reward", ad, callback, null);
            // Any work that loadAd posted to the main looper runs here, before the asserts.
            ShadowLooper.idleMainLooper();
        } finally {
            AdCore.getAdManager().adPlugins.remove(plugin);
        }
        // remove returns true only if the callback was registered, so this line both checks the
        // registration and undoes it.
        assertTrue(AdSdkRegistry.sharedInstance().callbacks.remove(callback));
        assertEquals("[load 62]", loads.toString());
        // The stub reports no result, and the ad stays in STATUS_LOADING.
        assertEquals(AdInfo.STATUS_LOADING, ad.getState());
    }

    @Test
    public void anAdWithATipPutsTheTipOverTheCurrentActivity() {
        ShellStart.fresh();
        // Setup drives the activity to resumed, making it the current activity that showAdTip
        // targets.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfo ad = new AdInfo("", "reward", null);
        AdSdkRegistry.sharedInstance().showAdTip(ad);
        // An ad without tip text adds no tip view.
        assertNull(activity.findViewById(R.id.tv_tip));

        // the tip's text comes with the ad, under a key whose name is hidden
        ad.putParam("", "Watch to the end for 50 coins");
        AdSdkRegistry.sharedInstance().showAdTip(ad);
        // The second call, with text present, puts the tip view into the activity's hierarchy,
        // where findViewById finds it.
        TextView tip = activity.findViewById(R.id.tv_tip);
        assertEquals("Watch to the end for 50 coins", tip.getText().toString());
    }
}
