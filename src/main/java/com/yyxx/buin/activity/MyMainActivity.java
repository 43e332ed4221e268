/*
 * Main activity that, in onCreate, sets the layout, boots the SDK with both feature flags on,
 * wires AdManager into AdController, registers with AnalyticsHub, creates the ad lifecycle helper
 * and tries the launch ad. Each later callback forwards to the helper, and resume, pause and
 * destroy also forward to AnalyticsHub. Forwarding runs after super in onStart and onResume, and
 * before super in onStop, onPause and onDestroy.
 */
package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IBase;
import com.talmetec.AnalyticsHub;
import com.yh.qhdj.mi.R;

import app.sdk.bridge.AdLaunchManager;
import app.sdk.bridge.AdLifecycleHelper;
import celb.work.AdManager;
import gamelib.AdController;
import app.sdk.init.FeatureFlags;
import app.sdk.init.SdkBootstrap;

/**
 * The game's main activity: it starts the shell and hands its lifecycle to the ads and the analytics hub.
 */
public class MyMainActivity extends Activity implements IBase {
    private static final String TAG = "MyMainActivity";
    /**
     * A static counter shared by all instances; showVideoMark raises it and nothing here resets
     * it.
     */
    public static int videoMarks;
    /** The shell's ad helper, driven with this activity's lifecycle. */
    public AdLifecycleHelper adHelper;
    /**
     * getLifecycle reads adHelper, so it only works once the assignment in onCreate has finished.
     */
    private final LifecycleOwner adOwner = new LifecycleOwner() {
        @Override
        public Lifecycle getLifecycle() {
            return adHelper.getRegistry();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_main);
        SdkBootstrap.initWithConfig(this, new FeatureFlags(true, true));
        // The delegate is set before AdController.init so init runs with it already in place.
        AdController.adDelegate = AdManager.instance();
        AdController.init(this);
        AnalyticsHub.getInstance().activityOnCreate(this);
        adHelper = new AdLifecycleHelper(adOwner);
        adHelper.onCreate(savedInstanceState, this);
        // A RuntimeException from the launch ad is logged and swallowed so onCreate still
        // finishes; other throwables still propagate.
        try {
            AdLaunchManager.getInstance().launchAd(this);
        } catch (RuntimeException e) {
            Log.e(TAG, "the launch ad stopped", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        adHelper.onStart();
    }

    @Override
    protected void onStop() {
        // The helper is told before super here, the reverse of onStart, where it follows super.
        adHelper.onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        adHelper.onFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHub.getInstance().activityOnResume(this);
        adHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        AnalyticsHub.getInstance().activityOnPause(this);
        adHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AnalyticsHub.getInstance().activityOnDestroy(this);
        adHelper.onDestroy();
        super.onDestroy();
    }

    /** Called by the ad API when a video ad is about to be shown. */
    public static void showVideoMark() {
        // Counts calls across the process, e.g. the third call logs "video mark 3".
        videoMarks++;
        Log.d(TAG, "video mark " + videoMarks);
    }
}
