package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.util.Log;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.internal.StandInAd;

import ad.interstitial.SplashAd2;
import ad.manager.AppStateChecker;
import app.splash.config.SplashConfig;

import com.yyxx.buin.activity.MyMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import app.sdk.init.ShellStart;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdLaunchManagerTest {
    @Test
    public void launchStopsAtTheHiddenProcessCheckAndTheDelayedCheckShowsTheSettingsLaunchAdOverTheCover() throws Exception {
        LaunchManager.instance = null;
        AppStateChecker.instance = null;
        ShellStart.fresh();
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // the game's activity launches the ad; the main-process check asks for a system service by a hidden name,
        // gets none and fails there
        assertTrue(ShadowLog.getLogsForTag("MyMainActivity").stream().anyMatch(item ->
                item.msg.equals("the launch ad stopped") && item.throwable instanceof NullPointerException));
        assertNull(LaunchManager.getInstance().overlay);

        // what follows the check: the game is covered, the check after the logo's poll delay requests the launch ad
        // over the cover, and the cover goes when that ad ends
        LaunchManager.getInstance().showOverlay(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, LaunchManager.getInstance().overlay.getParent());
        SplashConfig.getInstance().setPollCount(200);
        AdLaunchManager.getInstance().checkAndShowAd();
        ShadowLooper.idleMainLooper();
        assertFalse(AppStateChecker.getInstance().shown);
        long end = System.currentTimeMillis() + 3000;
        while (!AppStateChecker.getInstance().shown && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull(LaunchManager.getInstance().overlay);
        View top = content.getChildAt(content.getChildCount() - 1);
        assertEquals(StandInAd.AD_VIEW, ((ViewGroup) top).getChildAt(0).getContentDescription());
        // the slot that the manifest's settings name
        assertEquals("launch-splash", SplashAd2.getPlacementId(SplashAd2.getInstance()));
        assertTrue(content.indexOfChild(top) > content.indexOfChild(LaunchManager.getInstance().overlay));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(LaunchManager.getInstance().overlay);
        assertNull(top.getParent());
        SplashConfig.getInstance().setPollCount(0);
    }
}
