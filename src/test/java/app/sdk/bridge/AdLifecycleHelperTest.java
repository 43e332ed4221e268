package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.Lifecycle;

import app.core.ads.manager.AdSdkRegistry;
import app.sdk.init.StatsReporter;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdLifecycleHelperTest {
    @Test
    public void theGamesMainActivityDrivesTheAdHelperAndThePendingAdCheck() {
        ActivityController<MyMainActivity> controller = Robolectric.buildActivity(MyMainActivity.class).setup();
        MyMainActivity activity = controller.get();
        assertEquals(4, StatsReporter.level);
        assertEquals(Lifecycle.State.RESUMED, activity.adHelper.getRegistry().getCurrentState());

        // back from the background with an ad waiting: the check runs on focus and clears the wait
        AdSdkRegistry.sharedInstance().isWaiting = true;
        controller.windowFocusChanged(true);
        assertFalse(AdSdkRegistry.sharedInstance().isWaiting);

        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.adHelper.getRegistry().getCurrentState());
    }
}
