package app.ads.splash.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;

import app.asset.crypto.UiHandler;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashLifecycleObserverTest {
    @Test
    public void comingBackCancelsTheSplashTimeoutAndGoingAwayIsSeenOnce() {
        final int[] timeouts = new int[1];
        SplashState state = new SplashState();
        state.state = 1;
        state.timeoutTask = new Runnable() {
            @Override
            public void run() {
                timeouts[0]++;
            }
        };
        UiHandler.getMainHandler().postDelayed(state.timeoutTask, 3000);
        SplashLifecycleObserver observer = new SplashLifecycleObserver();
        observer.splashState = state;

        observer.onStateChanged(null, Lifecycle.Event.ON_RESUME);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(0, timeouts[0]);
        assertFalse(state.pending);

        assertFalse(state.finished);

        // going away while the splash shows finishes it; the stop is noted once, a start clears it
        observer.onStateChanged(null, Lifecycle.Event.ON_STOP);
        assertTrue(SplashState.stopped);
        assertTrue(state.finished);
        observer.onStateChanged(null, Lifecycle.Event.ON_START);
        assertFalse(SplashState.stopped);
    }
}
