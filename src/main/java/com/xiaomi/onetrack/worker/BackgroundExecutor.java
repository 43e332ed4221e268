/*
 * Runs posted tasks one at a time, in order, on a single background HandlerThread. The first
 * post() creates the thread and its Handler, and every later post() queues onto that looper.
 */
package com.xiaomi.onetrack.worker;

import android.os.Handler;
import android.os.HandlerThread;

import protect.runtime.strings.codec.ByteStringDecoder.StringDecoder;

public class BackgroundExecutor {
    private static final String tag = StringDecoder.decode(new byte[]{}, 152);
    private static Handler handler;
    private static String threadName = StringDecoder.decode(new byte[]{}, 91);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                // Checked again under the class lock so two first callers start only one thread.
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
