package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.yh.qhdj.mi.R;

import celb.work.AdManager;
import gamelib.AdController;

/**
 * The game's main activity: the engine is not part of this tree, it only hosts the shell.
 */
public class MyMainActivity extends Activity {
    private static final String TAG = "MyMainActivity";
    public static int videoMarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue3_game_main);
        AdController.adDelegate = AdManager.instance();
        AdController.init(this);
    }

    /** Called by the ad API when a video ad is about to be shown. */
    public static void showVideoMark() {
        videoMarks++;
        Log.d(TAG, "video mark " + videoMarks);
    }
}
