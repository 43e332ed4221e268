package app.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.core.ads.manager.AdSdkRegistry;
import app.sdk.init.StatsReporter;

import com.yyxx.buin.activity.MyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLifecycleHelperTest {
    private AdLifecycleHelper helper;

    @Test
    public void theHelperDrivesTheMainActivitysLifecycleAndThePendingAdCheck() {
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        helper = new AdLifecycleHelper(new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return helper.getRegistry();
            }
        });
        helper.onCreate(null, activity);
        assertEquals(4, StatsReporter.level);
        helper.onStart();
        helper.onResume(activity);
        assertEquals(Lifecycle.State.RESUMED, helper.getRegistry().getCurrentState());

        // back from the background with an ad waiting: the check runs on focus and clears the wait
        AdSdkRegistry.sharedInstance().isWaiting = true;
        helper.onFocusChanged(true);
        assertFalse(AdSdkRegistry.sharedInstance().isWaiting);

        helper.onPause(activity);
        helper.onStop();
        helper.onDestroy();
        assertEquals(Lifecycle.State.DESTROYED, helper.getRegistry().getCurrentState());
    }
}
