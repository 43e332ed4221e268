/*
 * Routes uncaught exceptions from any thread, and throwables that escape main-thread message
 * dispatch, to one reporting method. That method prints the stack trace and writes the throwable
 * and each of its stack frames to the debug log. install() first posts a task onto the main thread
 * that re-enters Looper.loop() forever, so a dispatch failure is reported instead of ending the
 * loop. It then registers this handler as the process-wide default.
 */
package app.crash;

import android.os.Handler;
import android.os.Looper;

import app.asset.crypto.LogUtils;
import app.text.codec.strings.decode.StringDecoder2;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static CrashHandler getInstance(){
        if(instance==null){
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * A null throwable is ignored. Otherwise one debug entry holds the toString() text, followed
     * by one entry per stack frame, in the frame order getStackTrace returns.
     */
    public final void reportThrowable(Throwable e){
        if(e!=null){
            e.printStackTrace();
            String exceptionStr = e.toString();
            StackTraceElement[] elements = e.getStackTrace();
            LogUtils.debug(StringDecoder2.decode(new byte[]{}, 0x8f),exceptionStr);
            for (StackTraceElement element : elements) {
                String des =StringDecoder2.decode(new byte[]{}, 0x14) + element;
                LogUtils.debug(StringDecoder2.decode(new byte[]{}, 0xb8),des);
            }
        }
    }
    public final void guardMainLooper() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop(); // 一旦 Looper.loop 因异常退出，用死循环让它继续
                    } catch (Throwable inner) {
                        // handleError only forwards to reportThrowable; the while loop then calls
                        // Looper.loop() again on the same main looper.
                        handleError(CrashHandler.this, inner);
                    }
                }
            }
        });
    }

    public void install() {
        guardMainLooper();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only reports the throwable; nothing else is done for the failing thread here.
        reportThrowable(throwable);
    }

    public static void handleError(CrashHandler handler, Throwable throwable) {
        handler.reportThrowable(throwable);
    }
}
