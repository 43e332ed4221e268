package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.qq.e.base.IBase;
import com.talmetec.AnalyticsHub;
import com.yh.qhdj.mi.R;

import celb.work.AdManager;
import gamelib.AdController;

/**
 * The game's main activity: the engine is not part of this tree, it only hosts the shell.
 */
public class MyMainActivity extends Activity implements IBase {
    private static final String TAG = "MyMainActivity";
    public static int videoMarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue3_game_main);
        AdController.adDelegate = AdManager.instance();
        AdController.init(this);
        AnalyticsHub.getInstance().activityOnCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHub.getInstance().activityOnResume(this);
    }

    @Override
    protected void onPause() {
        AnalyticsHub.getInstance().activityOnPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AnalyticsHub.getInstance().activityOnDestroy(this);
        super.onDestroy();
    }

    /** Called by the ad API when a video ad is about to be shown. */
    public static void showVideoMark() {
        videoMarks++;
        Log.d(TAG, "video mark " + videoMarks);
    }
}
