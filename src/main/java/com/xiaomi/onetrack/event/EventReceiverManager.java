/*
 * Registers the shared ActionReceiver for two broadcast actions. initialize creates the singleton
 * only on its first call, and the constructor schedules a ReceiverRegisterTask on TaskExecutor
 * with the application context. register builds the intent filter and registers the receiver on
 * the given context at once.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.runtime.core.text.decoder.StringDecoder;
import obfuscation.runtime.core.text.decoder.StringDecoder2;

public class EventReceiverManager {

    private static EventReceiverManager sInstance;
    private static BroadcastReceiver sReceiver = new ActionReceiver();

    private static final String TAG = StringDecoder.decode(
            new byte[]{}, 148);

    private EventReceiverManager(Context context) {
        // The application context is handed on instead of the caller's context, so the task does
        // not keep a short-lived component such as an activity.
        final Context appContext = context.getApplicationContext();
        TaskExecutor.execute(new ReceiverRegisterTask(this, appContext));
    }

    public static void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new EventReceiverManager(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }


    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(
                new byte[]{}, 18));
        intentFilter.addAction(StringDecoder2.decode(
                new byte[]{}, 164));
        context.registerReceiver(sReceiver, intentFilter);
    }
}
