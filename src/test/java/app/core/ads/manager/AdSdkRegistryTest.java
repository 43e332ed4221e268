package app.core.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import ad.manager.AdInfo;
import ad.manager.AdResult;
import ad.manager.AdSlot;
import ad.manager.CallbackManager;
import app.sdk.init.ShellStart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.yh.qhdj.mi.R;

@RunWith(RobolectricTestRunner.class)
public class AdSdkRegistryTest {
    @Test
    public void loadsStopAtTheNativeCheckAndASlotReportsTheNativeSidesError() {
        AdSdkRegistry registry = AdSdkRegistry.sharedInstance();
        // the native check answers 0: no ad is loaded or shown
        assertFalse(registry.loadAd("reward", 1, 2, 3, 4));
        assertFalse(registry.showAdById("reward"));
        assertFalse(registry.isAdLoaded("reward"));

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
            public void onFailed(AdResult error) { events.add("failed " + error.getCode() + error.getMessage()); }
            public void onReward() { events.add("reward"); }
            public void onResult(boolean success) { events.add("result " + success); }
        });
        slot.setBounds(0, 0, 320, 50);
        // the native side knows no ad for the slot (-1): the slot reports the failure for that code
        slot.lookupAndLoad();
        assertEquals(-1, slot.getCacheIndex());
        assertEquals("[failed , result false]", events.toString());
        assertFalse(slot.isReady());

        // the callback registry's load ends in its error path the same way
        final List<String> loads = new ArrayList<>();
        CallbackManager.get().load("reward", new CallbackManager.LoadCallback() {
            public void onAdResult(ad.manager.AdInfo adInfo, AdResult result) { }
            public void onAdDismissed(ad.manager.AdInfo adInfo) { }
            public void onComplete() { loads.add("complete"); }
            public void onLoaded() { loads.add("loaded"); }
            public void onError(AdResult result) { loads.add("error"); }
        });
        assertEquals("[error, complete]", loads.toString());

        slot.close();
        assertEquals("close", events.get(events.size() - 1));
        assertFalse(registry.callbacks.contains(slot));
    }

    @Test
    public void anAdWithATipPutsTheTipOverTheCurrentActivity() {
        ShellStart.fresh();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfo ad = new AdInfo("", "reward", null);
        AdSdkRegistry.sharedInstance().showAdTip(ad);
        assertNull(activity.findViewById(R.id.tv_tip));

        // the tip's text comes with the ad, under a key whose name is hidden
        ad.putParam("", "Watch to the end for 50 coins");
        AdSdkRegistry.sharedInstance().showAdTip(ad);
        TextView tip = activity.findViewById(R.id.tv_tip);
        assertEquals("Watch to the end for 50 coins", tip.getText().toString());
    }
}
