package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the broadcasts that trigger an upload and handles them on the store's thread. */
public class Dispatcher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SimpleExecutor.post(new IntentActionTask(this, intent));
    }
}
