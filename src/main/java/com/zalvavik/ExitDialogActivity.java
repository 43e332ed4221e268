/*
 * Shows a centered, full-width, wrap-height screen whose j53 view finishes it. Orientation and
 * fullscreen come from SplashConfig before super.onCreate runs.
 */
package com.zalvavik;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yh.qhdj.mi.R;

import framework.ui.base.BaseActivity;
import app.splash.config.SplashConfig;

public class ExitDialogActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(SplashConfig.getInstance().getMode());
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(bundle);
        setContentView(R.layout.w0n);
        findViewById(R.id.j53).setOnClickListener(this);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves touch events unconsumed by the activity.
        return false;
    }

    /**
     * Back presses are swallowed, so a click on j53 is the only way this screen finishes itself.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.j53) {
            finish();
        }
    }
}
