package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import app.core.ads.manager.AdSdkRegistry;
import app.sdk.init.StatsReporter;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdLifecycleHelperTest {
    @Test
    public void theGamesMainActivityDrivesTheAdHelperAndThePendingAdCheck() {
        AdSdkRegistry registry = AdSdkRegistry.sharedInstance();
        registry.activeCount = 0; // the registry outlives the app of one test
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        MyMainActivity activity = controller.get();
        assertEquals(4, StatsReporter.level);
        assertEquals(Lifecycle.State.RESUMED, activity.adHelper.getRegistry().getCurrentState());

        // to the background with no ad on screen: the callbacks the registry registered at app start mark an ad as waiting
        controller.pause().stop();
        assertTrue(registry.isWaiting);
        // back: the check runs on focus and clears the wait
        controller.restart().resume().windowFocusChanged(true);
        assertFalse(registry.isWaiting);

        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.adHelper.getRegistry().getCurrentState());
    }

    @Test
    public void whileTheGameKeepsAdsHiddenTheFocusRunsNoPendingAdCheck() {
        AdSdkRegistry registry = AdSdkRegistry.sharedInstance();
        registry.activeCount = 0;
        ShadowLog.setLoggable("", Log.WARN);
        ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        // the game keeps ads hidden: back in front, the pending ad stays waiting
        registry.setAdsHidden(true);
        controller.pause().stop();
        assertTrue(registry.isWaiting);
        controller.restart().resume().windowFocusChanged(true);
        assertTrue(registry.isWaiting);
        registry.resetAdsHidden();
        controller.pause().stop().destroy();
    }
}
