/*
 * Checks that CrashHandler logs an uncaught throwable at debug level, with its string and a stack
 * frame naming this test. It also checks that RemoteLogger.send, called with a fresh OkHttpClient
 * while System.err is captured, prints an IllegalArgumentException.
 */
package app.crash;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void anUncaughtErrorIsLoggedWithItsStackAndTheRemoteLogStopsAtItsHiddenAddress() {
        // The log is cleared so that only entries from this exception are scanned.
        ShadowLog.clear();
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        boolean message = false;
        boolean frame = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            message |= item.type == Log.DEBUG && item.msg.equals("java.lang.IllegalStateException: boom");
            frame |= item.type == Log.DEBUG && item.msg.contains("CrashHandlerTest");
        }
        assertTrue(message);
        assertTrue(frame);

        RemoteLogger logger = new RemoteLogger();
        logger.client = new OkHttpClient();
        // System.err is saved and restored in finally, so later tests print normally even if send
        // throws.
        PrintStream err = System.err;
        ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try {
            RemoteLogger.send(logger, "crash report");
        } finally {
            System.setErr(err);
        }
        // The captured trace is the assertion message, so a failure shows what was printed.
        assertTrue(trace.toString(), trace.toString().contains("IllegalArgumentException"));
    }
}
