package com.talmetec;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.kz.analytics.AnalyticsTracker;
import com.yyxx.buin.activity.MyMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {
    @Test
    public void aTrackedEventGoesThroughTheHubToTheSessionLogAndStopsAtTheStore() {
        // The app has started the hub; the game activity runs its lifecycle through it.
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        Robolectric.buildActivity(MyMainActivity.class).setup().pause().stop().destroy();

        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("level", 3);
            AnalyticsTracker.trackEvent("level_up", params);
        } finally {
            System.setErr(err);
        }
        // hub -> key-behaviour SDK -> session log, which stops at the key-value store (its hidden id).
        String text = trace.toString();
        assertTrue(text, text.contains("app.asset.crypto.MmkvStore"));
        assertTrue(text, text.contains("SessionTracker.reportEvent"));
    }

    // A level event carries no params: it still goes to the session log, which stops at the store.
    @Test
    public void aLevelEventReachesTheKeyBehaviourSide() {
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try {
            AnalyticsHub.getInstance().finishLevel("3", "game");
        } finally {
            System.setErr(err);
        }
        String text = trace.toString();
        assertTrue(text, text.contains("AnalyticsSdk.keyBehaviorEvent") && text.contains("SessionTracker.reportEvent"));
    }

    @Test(expected = LinkageError.class)
    public void initStopsAtTheFirstLaunchFlagInTheStore() {
        // the shell's info logs off, as a device's log level may set (their caller prefix needs a hidden separator)
        ShadowLog.setLoggable("", Log.WARN);
        AnalyticsHub.getInstance().init(Robolectric.buildActivity(MyMainActivity.class).setup().get());
    }
}
