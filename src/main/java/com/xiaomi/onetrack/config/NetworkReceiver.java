package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** On a network change, schedules the uploads of the retry handler. */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler handler;

    public NetworkReceiver(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new InitRunnable(this));
    }
}
