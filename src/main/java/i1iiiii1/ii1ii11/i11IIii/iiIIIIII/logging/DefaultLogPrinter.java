/*
 * Writes log messages to android.util.Log under a fixed tag prefix. When Log.isLoggable allows the
 * prefix tag at the given priority, the message is prefixed with the caller's simple class name,
 * method and line. Output is suppressed only when the printer is disabled and the tag is not
 * loggable.
 */
package i1iiiii1.ii1ii11.i11IIii.iiIIIIII.logging;

import android.util.Log;

import app.base.text.codec.decoder.StringDecoder;
import app.base.text.codec.decoder.StringDecoder2;

public class DefaultLogPrinter implements LogPrinter {
    public boolean enabled = true;
    public String tag = StringDecoder.decode(new byte[]{}, 123);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void print(int priority, String tag, String msg, Throwable tr) {
        boolean isLoggable = Log.isLoggable(this.tag, priority);
        if (!this.enabled && !isLoggable)
            return;

        if (isLoggable) {
            // Prefix the message with the caller's class, method and line
            StackTraceElement e = Thread.currentThread().getStackTrace()[5];
            String className = e.getClassName();
            String methodName = e.getMethodName();
            int line = e.getLineNumber();
            // If the separator is absent, lastIndexOf gives -1, so +1 keeps the whole class name.
            msg = className.substring(className.lastIndexOf(StringDecoder.decode(new byte[]{}, 194)) + 1) + StringDecoder.decode(new byte[]{}, 55) + methodName + StringDecoder.decode(new byte[]{}, 213) + line + StringDecoder2.decode(new byte[]{}, 17) + msg;
        }
        tag = this.tag + tag;
        switch (priority) {
            case Log.VERBOSE:
                android.util.Log.v(tag, msg, tr);
                return;
            case Log.DEBUG:
                android.util.Log.d(tag, msg, tr);
                return;
            case Log.INFO:
                android.util.Log.i(tag, msg, tr);
                return;
            case Log.WARN:
                android.util.Log.w(tag, msg, tr);
                return;
            case Log.ERROR:
                android.util.Log.e(tag, msg, tr);
                return;
        }
        // Priorities outside VERBOSE to ERROR, such as ASSERT, land here at info level without the
        // throwable.
        android.util.Log.i(tag, msg);
    }
}
