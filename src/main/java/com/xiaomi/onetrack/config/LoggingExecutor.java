/*
 * Lazily creates one background HandlerThread and posts runnables to its looper, logging the
 * calling thread id on creation and on each post. Posted tasks run one at a time on that thread in
 * posting order.
 */
package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

public class LoggingExecutor {

    private final static String tag = i11IIii_2.iiIIIIII(new byte[]{}, 225);
    private static Handler handler;
    private static String threadName = iiIIIIII.iiIIIIII(new byte[]{}, 183);

    public static void initHandler() {
        // The outer check skips the lock once the handler exists; the inner one stops two first
        // callers from each starting a thread.
        if (handler == null) {
            synchronized (LoggingExecutor.class) {
                if (handler == null) {
                    Log.d(i11IIii_2.iiIIIIII(new byte[]{}, 102), i11IIii_2.iiIIIIII(new byte[]{}, 228) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(i11IIii_2.iiIIIIII(new byte[]{}, 177), iiIIIIII.iiIIIIII(new byte[]{}, 253) + Thread.currentThread().getId());
        // Must run before posting, otherwise handler may still be null here.
        initHandler();
        handler.post(runnable);
    }

}
