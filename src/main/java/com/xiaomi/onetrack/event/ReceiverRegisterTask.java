/*
 * A Runnable that, when run, calls the static EventReceiverManager.register with the context it
 * was built with.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

/** Registers the event receiver off the caller's thread. */
public class ReceiverRegisterTask implements Runnable {
    public final EventReceiverManager manager;
    public final Context context;

    public ReceiverRegisterTask(EventReceiverManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        EventReceiverManager.register(context);
    }
}
