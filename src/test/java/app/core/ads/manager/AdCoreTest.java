package app.core.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.interstitial.TemplateAdController;
import ad.manager.AdInfo;
import ad.manager.AdResult;
import ad.manager.BaseAdAdapter;
import ad.manager.NativeAdListener;
import app.sdk.init.ShellStart;

import app.sdk.init.AppContextHolder;

import com.qq.e.base.IInApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdCoreTest {
    public static class TestPlugin extends BaseAdAdapter {
        static Activity initActivity;
        static final List<String> calls = new ArrayList<>();

        public String getName() { return "testplugin"; }
        public void checkAD(AdInfo info) { calls.add("check " + info.getId()); }
        public boolean init(Activity activity) { initActivity = activity; return true; }
        public void loadAD(AdInfo info) { calls.add("load " + info.getId()); }
        public synchronized void openAD(AdInfo info, NativeAdListener listener) { calls.add("open " + info.getId()); }
        public void closeAD(AdInfo info) { calls.add("close " + info.getId()); }
    }

    /** An activity that hosts in-app ads: the ad containers behind hidden keys go only on such an activity. */
    public static class InAppActivity extends Activity implements IInApp {
    }

    @Test
    public void pluginsFromTheConfigGetTheAdsLoadedOpenedAndClosed() throws Exception {
        Application app = ShellStart.fresh();
        InAppActivity activity = Robolectric.buildActivity(InAppActivity.class).setup().get();
        AdCore core = AdCore.getAdManager();

        // the app start reached AdCore through the ad SDK's lifecycle service: the plugin list is read from assets
        // whose names are hidden, so none is created; the start then stops at the MMKV cache of the remote ad config
        assertSame(app, core.getApplication());
        assertTrue(core.adPlugins.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("ShellApplication").stream().anyMatch(item ->
                item.msg.equals("the ad SDK's start stopped") && item.throwable instanceof LinkageError));

        // a plugin class the config names is created and initialised on the current activity
        AdCore.collectedTexts.add(TestPlugin.class.getName());
        core.loadAdSources();
        assertEquals(1, core.adPlugins.size());
        assertSame(activity, TestPlugin.initActivity);

        core.loadAd("{\"id\":\"5\",\"plugin\":\"testplugin\",\"type\":\"video\"}");
        ShadowLooper.idleMainLooper();
        assertEquals("[load 5]", TestPlugin.calls.toString());
        assertEquals(1, AdLoadTracker.getInstance().getLoadCount("video"));
        AdInfo ad = core.getAdInfoById(5);
        assertEquals(AdInfo.STATUS_LOADING, ad.getStatus());

        // opening puts the ad containers over the activity (the full-screen and bottom ones; the banner one
        // asks for the window service by a hidden name and stops there) and hands the ad to its plugin
        // the registry sets the placement as the ad's source; the plugin is still found by its own name
        ad.setSource("reward");
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        assertTrue(core.openAdWithPlugin(ad, core.createAdListener(ad)));
        assertEquals(before + 2, content.getChildCount());
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof FrameLayout);
        for (int i = 0; i < 50 && TestPlugin.calls.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals("[load 5, open 5]", TestPlugin.calls.toString());
        assertEquals(AdInfo.STATE_SHOWING, ad.getState());

        core.closeAd(ad);
        core.checkAd("{\"id\":\"5\"}");         // the engine's id key is hidden: the ad is not found
        ShadowLooper.idleMainLooper();
        assertEquals("[load 5, open 5, close 5]", TestPlugin.calls.toString());

        // an ad whose plugin is not there fails
        core.loadAd("{\"id\":\"6\",\"plugin\":\"other\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(AdInfo.STATE_FAILED, core.getAdInfoById(6).getState());
        assertNull(core.findAdInfo(""));
        assertNotNull(core.getAdPlugin("TESTPLUGIN"));
    }

    @Test
    public void theAdConfigReadsEveryAssetOfTheFolderTheSettingsName() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's settings name the folder under a hidden name (""): here the framework's four images
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("", "images");
        ShadowLog.clear();
        AdCore.getAdManager().loadAdConfig();
        // the count of texts read is logged (hidden tag and prefix); none is XML, so no plugin is named
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.equals("4")));
        assertTrue(AdCore.collectedTexts.isEmpty());
    }

    @Test
    public void aMessageTemplateLoadsIntoItsOwnLayoutWhileItsContainerIsHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.getInstance().setCurrentActivity(activity);
        final List<String> events = new ArrayList<>();
        AdInfo info = new AdInfo("template", "msg-1", new AdInfo.Listener() {
            public void onLoaded(AdInfo ad) { events.add("loaded"); }
            public void onShown(AdInfo ad) { }
            public void onClicked(AdInfo ad) { }
            public void onClosed(AdInfo ad) { }
            public void onRewarded(AdInfo ad) { }
            public void onError(AdInfo ad, AdResult result) { events.add("error"); }
        });
        // the ad containers go by hidden keys on in-app activities only: this activity has none
        assertNull(AdCore.getAdManager().getContainer(info.getContainerId()));
        new TemplateAdController().showMessageTemplate(info);
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded]", events.toString());
    }
}
