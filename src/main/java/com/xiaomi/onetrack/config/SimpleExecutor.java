/*
 * Single background-thread executor without logging: the first post starts a HandlerThread, and
 * every runnable is queued on its looper and run serially.
 */
package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.HandlerThread;

import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.i11IIii_2;
import i1iiiii1.i11IIii.i11IIii.iiIIIIII.iiIIIIII.iiIIIIII;

public class SimpleExecutor {

    private final static String tag = i11IIii_2.iiIIIIII(new byte[]{}, 146);
    private static Handler handler;
    private static String threadName = iiIIIIII.iiIIIIII(new byte[]{}, 94);

    private static void initHandler() {
        // Checked again inside the class lock so concurrent first callers create only one thread.
        if (handler == null) {
            synchronized (SimpleExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }


    /**
     * 所有任务使用HandlerThread线程执行
     *
     * @param runnable 子线程任务
     */
    public static void post(Runnable runnable) {
        // Ensures the handler exists before posting; post only queues the task and does not wait
        // for it to run.
        initHandler();
        handler.post(runnable);
    }

}
