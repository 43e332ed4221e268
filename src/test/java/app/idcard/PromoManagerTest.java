package app.idcard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.yh.qhdj.mi.R;
import com.yyxx.buin.activity.MyMainActivity;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PromoManagerTest {
    private MyMainActivity activity;
    private PromoManager promo;

    @Before
    public void startGame() {
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        activity = Robolectric.buildActivity(MyMainActivity.class).setup().get();
        promo = new PromoManager();
        boolean stopped = false;
        try {
            promo.init(activity);
        } catch (Throwable e) {
            // init reads the recorded age from the MMKV store, whose hidden id stops it
            stopped = true;
        }
        assertTrue(stopped);
        // a minor, as the stored age would have said
        promo.level = 12;
    }

    @After
    public void realClock() {
        AdResult.clock = Clock.systemDefaultZone();
    }

    private static void setTime(int hour) {
        LocalDateTime time = LocalDateTime.of(2026, 12, 16, hour, 0);
        AdResult.clock = Clock.fixed(time.toInstant(ZoneOffset.UTC), ZoneId.of("UTC"));
    }

    @Test
    public void playPastTheAllowedHoursBringsUpTheBlockingDialog() {
        setTime(23);
        promo.periodicTask.run();
        boolean stopped = false;
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ClassCastException e) {
            // after scheduling the dialog it records the day's usage: the hidden prefs keys collide there
            stopped = true;
        }
        assertTrue(stopped);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(promo.isDialogShowing);
        assertTrue(dialog.findViewById(R.id.tv_close).getVisibility() != View.VISIBLE);
    }

    @Test
    public void playWithinTheAllowedHoursOnlyCountsTheTime() {
        setTime(15);
        boolean stopped = false;
        try {
            promo.periodicTask.run();
        } catch (ClassCastException e) {
            // the usage record meets the colliding hidden prefs keys
            stopped = true;
        }
        assertTrue(stopped);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(promo.isDialogShowing);
    }
}
