/*
 * Robolectric tests of SdkBridge as PayManager's payment handler, checked through the counters and
 * requests MiCommplatform records. startGame resets the platform, starts the shell, builds the
 * game activity, initialises PayManager with it, takes the handler registered under PLUGIN_ID and
 * sends every order result into results. Each test therefore starts logged out with an empty
 * result list. It then calls login, orderPay or the game's exit, drains the main looper where
 * needed and compares the platform's records with the results delivered.
 */
package com.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.yyxx.buin.activity.MyMainActivity;

import app.ui.dialog2.MediaInfo;
import app.ui.dialog2.PayManager;
import app.ui.dialog2.PaySdk;
import app.sdk.init.ShellStart;
import app.ui.dialog2.SyncManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
    private MyMainActivity activity;
    private SdkBridge bridge;
    /**
     * Filled by the pay-result listener in arrival order. Order tests read index 0, and an empty
     * list means no result was delivered.
     */
    private final List<MediaInfo> results = new ArrayList<>();

    @Before
    public void startGame() {
        // Reset first so that loginCount, payRequests, reportedOrders and exitCount count only
        // what the current test causes.
        MiCommplatform.reset();
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        ShellStart.fresh();
        activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        PayManager.getInstance().init(activity);
        // The handler comes from the shared PaySdk manager, so its fields carry over between
        // tests. The cast fails setup if another type is registered under PLUGIN_ID.
        bridge = (SdkBridge) PaySdk.getManager().findHandler(SdkBridge.PLUGIN_ID);
        // Starting logged out makes an order log in first. Tests that need a logged-in bridge set
        // this to true themselves.
        bridge.loggedIn = false;
        // an adult, as the real-name check recorded (its MMKV store cannot be read in this build)
        PaySdk.getManager().getQuota().level = 30;
        PayManager.getInstance().setPayResultCallback(new PaySdk.OrderListener() {
            @Override
            public void onOrderResult(MediaInfo info) {
                results.add(info);
            }
        });
    }

    @Test
    public void loginFromTheMainActivityGivesTheStandInAccount() {
        final String[] answer = new String[1];
        bridge.login(activity, new SdkBridge.PaymentCallback() {
            public void onSuccess(String data) {
                answer[0] = "success";
            }

            public void onFailure(int errCode, String error) {
                answer[0] = "failure " + errCode;
            }

            public void onCancel(String data) {
                answer[0] = "cancel";
            }
        });
        // Runs the tasks queued on the main looper, so a callback posted there arrives before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("success", answer[0]);
        assertTrue(bridge.loggedIn);
        assertEquals(MiCommplatform.getInstance().account.getUid(), bridge.userId);
        assertEquals(MiCommplatform.getInstance().account.getSessionId(), bridge.sessionId);
    }

    @Test
    public void withTheGameInFrontTheBannerWatchTurnsTheBannerOnAndStartsTheAutoLogin() {
        // A separate bridge, so flipping the banner flag and running the heartbeat leave the
        // shared handler untouched.
        SdkBridge watch = new SdkBridge();
        watch.bannerEnabled = false;
        watch.startBannerWatch();
        // the auto-login looks up the launcher activity by a hidden intent action, finds none and stops there
        NoSuchElementException stop = assertThrows(NoSuchElementException.class, watch.heartbeatTask::run);

        // The flag is already set although the task threw, so the banner is switched on before the
        // auto-login step.
        assertTrue(watch.bannerEnabled);
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(frame ->
                frame.getMethodName().equals("tryAutoLogin")));
    }

    @Test
    public void anOrderEndsUnpaidAndThePayFailPathRuns() {
        boolean failDialogStopped = false;
        try {
            // No looper idle follows, so the login, purchase request and result checked below all
            // happen inside this call.
            PayManager.getInstance().orderPay(3, 600, SdkBridge.PLUGIN_ID, "tips", "Gold");
        } catch (RuntimeException e) {
            // the pay-fail dialog reads its mode and layout by hidden names: it stops there
            failDialogStopped = true;
        }
        assertTrue(failDialogStopped);

        // logged in first, then one purchase request, answered unpaid
        MiCommplatform platform = MiCommplatform.getInstance();
        // One login because startGame left the bridge logged out. There is no reported order
        // because nothing was paid.
        assertEquals(1, platform.loginCount);
        assertEquals(1, platform.payRequests.size());
        assertTrue(platform.reportedOrders.isEmpty());
        assertEquals(1, results.size());
        MediaInfo order = results.get(0);
        // Status 1 marks the unpaid order; the paid test gets 0.
        assertEquals(1, order.getStatus());
        // The album carries the order id sent to the platform, and the page carries the handler's
        // id.
        assertEquals(platform.payRequests.get(0).cpOrderId, order.getAlbum());
        assertEquals(SdkBridge.PLUGIN_ID, order.getPage());
        // SyncManager keeps the same status under the order id, and its item list stays empty.
        assertEquals(1, SyncManager.getInstance().getLegacyItem(order.getAlbum()).getStatus());
        assertTrue(SyncManager.getInstance().fetchItemList().isEmpty());
    }

    @Test
    public void aLoginErrorDuringPayLogsInAgainAndRetriesOnce() {
        bridge.loggedIn = true;
        // With the bridge already logged in, the first purchase goes straight to the platform. The
        // -102 answer then causes one login and one resend, which gives 1 login and 2 requests.
        MiCommplatform.getInstance().payCode = -102;
        PayManager.getInstance().orderPay(3, 600, SdkBridge.PLUGIN_ID, "tips", "Gold");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, MiCommplatform.getInstance().loginCount);
        assertEquals(2, MiCommplatform.getInstance().payRequests.size());
        // the second -102 is not retried and the order gets no result
        assertTrue(results.isEmpty());
    }

    @Test
    public void aPaidOrderIsReportedDeliveredAndHandedToTheGameOnce() {
        MiCommplatform.getInstance().payCode = MiCommplatform.PAY_SUCCESS;
        PayManager.getInstance().orderPay(3, 600, SdkBridge.PLUGIN_ID, "tips", "Gold");
        shadowOf(Looper.getMainLooper()).idle();

        String orderId = results.get(0).getAlbum();
        assertEquals(0, results.get(0).getStatus());
        // The paid order is reported as delivered, under the same order id.
        assertTrue(MiCommplatform.getInstance().reportedOrders.get(0).delivery);
        assertEquals(orderId, MiCommplatform.getInstance().reportedOrders.get(0).cpOrderId);
        // The first consume returns a value and the second an empty string, so the game takes the
        // order only once.
        assertFalse(PayManager.getInstance().consumeOrderLocked(orderId).isEmpty());
        assertEquals("", PayManager.getInstance().consumeOrderLocked(orderId));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theGamesExitGoesThroughThePlatformOnceLoggedIn() {
        bridge.loggedIn = true;
        // The game-facing singleton from app.sdk.bridge, a different class from the SdkBridge
        // tested here.
        app.sdk.bridge.SdkBridge game = app.sdk.bridge.SdkBridge.getInstance();
        assertTrue(game.isSupportExit());
        game.openExitGame();

        assertEquals(1, MiCommplatform.getInstance().exitCount);
        assertTrue(activity.isFinishing());
        assertTrue(bridge.pollScheduler.isShutdown());
        // the bridge lives as long as the test process: give it back its login poll
        bridge.pollScheduler = Executors.newScheduledThreadPool(1);
    }

    @Test
    public void loginsKeepOneLoginPollAlsoAfterItWasStopped() {
        bridge.stopPolling();
        bridge.login(activity, null);
        bridge.login(activity, null);

        // Counts the queued poll tasks that are not cancelled; two logins must leave exactly one.
        assertEquals(1, ((ScheduledThreadPoolExecutor) bridge.pollScheduler).getQueue().stream()
                .filter(poll -> !((Future<?>) poll).isCancelled()).count());
    }
}
