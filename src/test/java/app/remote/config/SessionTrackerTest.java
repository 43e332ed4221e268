package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.util.LocalDataStore;
import android.util.Log;

import app.main.core.util.registry.lifecycle.AppLifecycleService;
import app.registry.PluginLoader;

import com.yyxx.buin.activity.MyMainActivity;

import i1iiiii1.ii1ii11.capping.LifecycleBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
    @Test
    public void theRegisteredLifecycleServiceOpensAndClosesTheGamesSession() {
        SessionTracker tracker = SessionTracker.getInstance();
        tracker.sessionStartTime = 0;
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        MyMainActivity game = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        // the shell's activity callbacks are registered after its main-process check, which a hidden
        // service name stops: the game's own resume opened no session
        assertEquals(0, tracker.sessionStartTime);

        AppLifecycleService service = PluginLoader.instance.getService(AppLifecycleService.class);
        assertTrue(service instanceof LifecycleBridge);
        service.onActivityResume(game);
        assertTrue(tracker.sessionStartTime > 0);
        // the session's length goes to the session log (which stops at the key-value store) and it closes
        service.onActivityPause(game);
        assertEquals(0, tracker.sessionStartTime);
        // a destroyed game activity closes its session as a paused one does
        service.onActivityResume(game);
        service.onActivityDestroy(game);
        assertEquals(0, tracker.sessionStartTime);
    }

    @Test
    public void theEventRulesComeFromTheRemoteConfigurationTheStoreKeeps() {
        LocalDataStore store = LocalDataStore.getInstance();
        // the configuration as the store takes it (its saving stops at the key-value store); the rules
        // stand under a hidden name, which reads as ""
        store.parseJsonConfig("{\"\":{\"count\":[[\"ad_show\"]]}}");
        try {
            RemoteConfig.getInstance().refresh();
            fail("the counts are kept in the key-value store, which can't start");
        } catch (LinkageError expected) {
        } finally {
            store.extraParams.clear();
        }
        assertEquals(0, RemoteConfig.getInstance().findListType("ad_show"));
        assertEquals(-1, RemoteConfig.getInstance().findListType("level_up"));
    }

    @Test
    public void theReportTimerRunsAgainAfterTheTrackerStopsIt() throws Exception {
        SessionTracker.getInstance().stopTimer();
        try {
            ReportTimer.getInstance().startTimer();
        } catch (LinkageError expected) {
            // its interval is kept in the key-value store, which can't start
        }
        java.util.concurrent.CountDownLatch ran = new java.util.concurrent.CountDownLatch(1);
        try {
            ReportTimer.getInstance().timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    ran.countDown();
                }
            }, 0);
            assertTrue(ran.await(5, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            SessionTracker.getInstance().stopTimer();
        }
    }
}
