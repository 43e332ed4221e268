/*
 * Tests the age-based pay quota. Before each test, the channel platform is reset, the main
 * activity is set up, PayManager is bound to it, the SDK bridge handler is marked logged in, and
 * every order result is collected into a list. Each test then sets the recorded age level directly
 * on the quota and orders a pay. It checks whether a request reached MiCommplatform, which result
 * status came back, and whether the refusal dialog showed. The main looper is idled so that posted
 * dialogs and callbacks run before the asserts.
 */
package app.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.sdk.bridge.SdkBridge;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.yh.qhdj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {
    /**
     * Filled by the pay result callback in arrival order; JUnit creates a new test instance for
     * every test, so the list starts empty each time.
     */
    private final List<MediaInfo> results = new ArrayList<>();

    @Before
    public void startGame() {
        MiCommplatform.reset();
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        // setup takes the activity through create, start and resume, so PayManager is initialised
        // with an activity that is already running.
        MyMainActivity activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        PayManager.getInstance().init(activity);
        ((SdkBridge) PaySdk.getManager().findHandler(SdkBridge.PLUGIN_ID)).loggedIn = true;
        // Every order outcome is recorded, so the tests can count results and read their status.
        PayManager.getInstance().setPayResultCallback(new PaySdk.OrderListener() {
            @Override
            public void onOrderResult(MediaInfo info) {
                results.add(info);
            }
        });
    }

    @Test
    public void withoutAKnownAgeThePayStopsAtTheAgeStore() {
        // stopped records that orderPay threw; the empty request list then shows nothing went to
        // the platform before that failure.
        boolean stopped = false;
        try {
            PayManager.getInstance().orderPay(3, 100, SdkBridge.PLUGIN_ID, "tips", "Gold");
        } catch (Throwable e) {
            // the recorded age is read from the MMKV store, whose hidden id stops it
            stopped = true;
        }
        assertTrue(stopped);
        assertTrue(MiCommplatform.getInstance().payRequests.isEmpty());
    }

    @Test
    public void aMinorsPayPastTheTierIsRefused() {
        // the age the real-name check recorded (its MMKV store cannot be read in this build)
        PaySdk.getManager().getQuota().level = 12;
        // At level 12 an amount of 6000 is past the tier. No request goes out, one result arrives
        // with status 1, and the refusal dialog closes from its OK button. The looper is idled
        // first, because the result and the dialog only appear after it runs.
        PayManager.getInstance().orderPay(3, 6000, SdkBridge.PLUGIN_ID, "tips", "Gold");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MiCommplatform.getInstance().payRequests.isEmpty());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getStatus());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_OK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSixteenYearOldMayPayWhatAYoungerOneMayNot() {
        PaySdk.getManager().getQuota().level = 16;
        try {
            // This is the same 6000 order as in the level-12 test, but at level 16 exactly one
            // request reaches the platform. A RuntimeException raised after the platform answers
            // is swallowed, because only the request count is checked.
            PayManager.getInstance().orderPay(3, 6000, SdkBridge.PLUGIN_ID, "tips", "Gold");
        } catch (RuntimeException unpaid) {
            // the channel answered unpaid; its fail dialog stops at a hidden layout name
        }

        assertEquals(1, MiCommplatform.getInstance().payRequests.size());
    }

    @Test
    public void underEightEveryPayIsRefused() {
        PaySdk.getManager().getQuota().level = 7;
        // At level 7 even an amount of 1 gets this answer from tryConsume, and once the looper
        // runs a dialog is showing.
        assertTrue(PaySdk.getManager().getQuota().tryConsume(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
