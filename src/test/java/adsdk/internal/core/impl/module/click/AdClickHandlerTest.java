package adsdk.internal.core.impl.module.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import ads.analytics.tracking.MonitorAdTracker;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.Tracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    @Before
    public void setUp() {
        Tracker.tracked.clear();
    }

    private BaseAdInfo ad(long id) {
        BaseAdInfo info = new BaseAdInfo();
        info.id = id;
        info.landingPageUrl = "http://127.0.0.1:1/landing";
        return info;
    }

    // what a click runs on the click pool once it passes the click rules (tested below)
    private void click(BaseAdInfo info) {
        new AdClickHandler<BaseAdInfo>(app, new MonitorAdTracker<>(app, "")).handleJump(info);
    }

    private List<String> awaitEvents(int count) {
        return awaitEvents(count, 10000);
    }

    private List<String> awaitEvents(int count, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        List<String> names = new ArrayList<>();
        while (true) {
            names.clear();
            synchronized (Tracker.tracked) {
                for (Tracker.Record record : Tracker.tracked) {
                    names.add(record.action.name);
                }
            }
            if (names.size() >= count || System.currentTimeMillis() > end) {
                break;
            }
            // lets work that the click's threads hand to the main thread run
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return names;
    }

    @Test
    public void clickOpensLandingPageDeeplinkOrInstalledApp() throws Exception {
        // a plain ad: landing page in the SDK's web activity, the ad handed over by id
        click(ad(1));
        assertEquals(List.of("APP_H5_LAUNCH_START"), awaitEvents(1));
        Intent web = shadowApp.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(BaseAdInfo.adInfoMap.get(1L));

        // a landing page that is no web page goes to the app that takes it
        Tracker.tracked.clear();
        BaseAdInfo market = ad(8);
        market.landingPageUrl = "market://details?id=com.example.game";
        click(market);
        assertEquals(List.of("APP_H5_LAUNCH_START"), awaitEvents(1));
        assertEquals(market.landingPageUrl, shadowApp.getNextStartedActivity().getDataString());

        // a deep-link ad: the link is opened
        Tracker.tracked.clear();
        BaseAdInfo deeplink = ad(2);
        deeplink.deeplink = "game://open?level=3";
        click(deeplink);
        assertEquals(List.of("APP_LAUNCH_SUCCESS_DEEPLINK"), awaitEvents(1));
        assertEquals("game://open?level=3", shadowApp.getNextStartedActivity().getDataString());

        // a download ad whose app is installed: the link opens in that app
        Tracker.tracked.clear();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
        BaseAdInfo app1 = ad(3);
        app1.packageName = "com.example.game";
        app1.actionUrl = "http://127.0.0.1:1/game.apk";
        app1.deeplink = "game://home";
        click(app1);
        assertEquals(List.of("APP_LAUNCH_SUCCESS_DEEPLINK"), awaitEvents(1));
        Intent launch = shadowApp.getNextStartedActivity();
        assertEquals("com.example.game", launch.getPackage());

        // a download ad not installed, with a landing page: install and download receivers wait
        // for the app while the landing page opens
        Tracker.tracked.clear();
        BaseAdInfo app0 = ad(6);
        app0.packageName = "com.example.third";
        app0.actionUrl = "http://127.0.0.1:1/third.apk";
        click(app0);
        assertEquals(List.of("APP_H5_LAUNCH_START"), awaitEvents(1));
        List<String> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowApp.getRegisteredReceivers()) {
            receivers.add(wrapper.getBroadcastReceiver().getClass().getSimpleName());
        }
        assertTrue(receivers.containsAll(List.of("InstallReceiver", "AdStateListener")));
        shadowApp.getNextStartedActivity();
        // (an APK already downloaded is looked for under md5(url), whose algorithm name is hidden:
        // the name is the download folder itself, so no downloaded APK is ever found)
    }

    @Test
    public void installedAppIsLaunchedWhenItsDeeplinkFails() {
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        shadowApp.checkActivities(true);
        BaseAdInfo info = ad(4);
        info.packageName = "com.example.game";
        info.actionUrl = "http://127.0.0.1:1/game.apk";
        info.deeplink = "game://home";
        click(info);
        assertEquals(List.of("APP_LAUNCH_START_PACKAGENAME", "APP_LAUNCH_SUCCESS_PACKAGENAME"), awaitEvents(2));
        assertEquals(main, shadowApp.getNextStartedActivity().getComponent());
    }

    @Test
    public void countdownAreaTakesNoClickAndASecondClickWithinASecondIsDropped() {
        AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new MonitorAdTracker<>(app, ""));
        BaseAdInfo info = ad(5);
        assertFalse(handler.checkClickable(info, ClickAreaType.TYPE_COUNTDOWN));
        handler.onAdClick(info, ClickAreaType.TYPE_COUNTDOWN);
        assertTrue(handler.checkClickable(info, ClickAreaType.TYPE_PICTURE));
        handler.onAdClick(info, ClickAreaType.TYPE_PICTURE);
        handler.onAdClick(info, ClickAreaType.TYPE_PICTURE);
        assertEquals(List.of("APP_H5_LAUNCH_START"), awaitEvents(1));
        assertEquals(List.of("APP_H5_LAUNCH_START"), awaitEvents(2, 1000));
    }
}
