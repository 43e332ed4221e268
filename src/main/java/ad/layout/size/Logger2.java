/*
 * Wraps android.util.Log behind a static level gate: each public method logs only when logLevel is
 * at least its threshold (error 0, warn 1, info 2, debug 3) and builds its tag with buildTag.
 * Plain messages are split through printChunked, while throwable variants send the message plus a
 * sanitized stack trace in one call. tagPrefix, tagSuffix and logLevel are shared mutable statics
 * read on every call.
 */
package ad.layout.size;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import lib.core.text.codec.ByteStringDecoder.StringDecoder;
import lib.core.text.codec.ByteStringDecoder.StringDecoder2;

/**
 * Logger with thread-aware tags, chunking and throwable helpers.
 */
public class Logger2 {
    /**
     * The default of 1 lets warnings and errors through, and setDebugEnabled raises it to 1000 so
     * every level passes.
     */
    public static int logLevel = 1;
    public static String tagPrefix;
    public static volatile String tagSuffix;
    /**
     * Captured once at class load; buildTag compares the calling thread's id against it to choose
     * the thread marker.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String logPrefix = StringDecoder.decode(new byte[]{}, 250);

    public static void logDebug(String tag, String msg) {
        if (logLevel >= 3) {
            printChunked(buildTag(tag), msg, 3);
        }
    }

    public static void logDebugWithThrowable(String tag, String msg, Throwable t) {
        if (logLevel >= 3) {
            Log.d(buildTag(tag), buildMessage(msg, t));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (logLevel >= 2) {
            printChunked(buildTag(tag), msg, 2);
        }
    }

    public static void logInfoWithThrowable(String tag, String msg, Throwable t) {
        if (logLevel >= 2) {
            Log.i(buildTag(tag), buildMessage(msg, t));
        }
    }

    public static void logWarn(String tag, String msg) {
        if (logLevel >= 1) {
            printChunked(buildTag(tag), msg, 1);
        }
    }

    public static void logWarnWithThrowable(String tag, String msg, Throwable t) {
        if (logLevel >= 1) {
            Log.w(buildTag(tag), buildMessage(msg, t));
        }
    }

    public static void logError(String tag, String msg) {
        if (logLevel >= 0) {
            printChunked(buildTag(tag), msg, 0);
        }
    }

    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        if (logLevel >= 0) {
            Log.e(buildTag(tag), buildMessage(msg, t));
        }
    }

    /**
     * Builds a decorated tag with prefix, suffix and thread marker.
     */
    public static String buildTag(String tag) {
        // The main thread gets a fixed decoded marker; any other thread is shown by its name, or
        // by its numeric id when the name is empty.
        String threadInfo = mainThreadId == Thread.currentThread().getId()
                ? StringDecoder.decode(new byte[]{}, 251)
                : TextUtils.isEmpty(Thread.currentThread().getName())
                ? String.valueOf(Thread.currentThread().getId())
                : Thread.currentThread().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix).append(StringDecoder.decode(new byte[]{}, 211)).append(tag).append(StringDecoder2.decode(new byte[]{}, 107));
        // The prefix and suffix segments are added only when set and non-empty, so unset values
        // add nothing to the tag.
        if (!TextUtils.isEmpty(tagPrefix)) {
            sb.append(tagPrefix).append(StringDecoder.decode(new byte[]{}, 176));
        }
        if (!TextUtils.isEmpty(tagSuffix)) {
            sb.append(StringDecoder.decode(new byte[]{}, 5)).append(tagSuffix).append(StringDecoder2.decode(new byte[]{}, 136)).append(StringDecoder2.decode(new byte[]{}, 233));
        }
        sb.append(StringDecoder2.decode(new byte[]{}, 31)).append(threadInfo).append(StringDecoder.decode(new byte[]{}, 181));
        return sb.toString();
    }

    public static String buildMessage(String msg, Throwable t) {
        // Text in the stack trace that matches Android's Patterns.IP_ADDRESS is replaced before
        // logging, and the trace is appended to msg after a decoded separator.
        String trace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t)).replaceAll(StringDecoder2.decode(new byte[]{}, 247));
        return msg + StringDecoder.decode(new byte[]{}, 59) + trace;
    }

    public static void printChunked(String tag, String msg, int priority) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Messages are cut into pieces of at most 3000 characters. totalParts always adds one, so
        // a length of 4500 gives [0,3000) and [3000,4500), while a length of 6000 gives a third
        // part whose start equals its end, which the start < end check skips.
        final int maxLength = 3000;
        int totalParts = (msg.length() / maxLength) + 1;
        for (int i = 0; i < totalParts; i++) {
            int start = maxLength * i;
            int end = Math.min(msg.length(), maxLength * (i + 1));
            if (start < end) {
                String dataToLog = msg.substring(start, end);
                // Priorities outside 0 to 4 log nothing.
                switch (priority) {
                    case 0:
                        Log.e(tag, dataToLog);
                        break;
                    case 1:
                        Log.w(tag, dataToLog);
                        break;
                    case 2:
                        Log.i(tag, dataToLog);
                        break;
                    case 3:
                        Log.d(tag, dataToLog);
                        break;
                    case 4:
                        Log.v(tag, dataToLog);
                        break;
                }
            }
        }
    }

    public static void setDebugEnabled(boolean enabled) {
        // Disabling resets the level to the default of 1, not to any value set earlier.
        logLevel = enabled ? 1000 : 1;
    }

    public static void logDebugValues(String tag, Object... parts) {
        // Parts are joined with no separator and null parts are skipped; if every part is null,
        // printChunked drops the empty result.
        if (logLevel >= 3 && parts != null) {
            StringBuilder all = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    all.append(part.toString());
                }
            }
            logDebug(tag, all.toString());
        }
    }
}
