/*
 * Static hub for native logging entry points plus a single Java-side listener. OWYeWFZwGgDXLWs
 * passes its arguments to the listener when one is set. Otherwise it writes one fixed error-level
 * Android log line that does not use the arguments.
 */
package com.mirolia;

import android.util.Log;

import guard.text.strings.codec.util.StringDecoder;
import guard.text.strings.codec.util.StringDecoder2;

public class LogBridge {

    /**
     * Levels ascend from 0 for off to 4 for debug.
     */
    public static final int LEVEL_OFF = 0;
    public static final int LEVEL_ERROR = 1;
    public static final int LEVEL_WARN = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_DEBUG = 4;

    // Native 方法声明
    public static native void NijFGJoBO(int level, int flags);
    public static native void ImftPr(String message, String level);
    public static native void TDSeoZJJCkoRt(int logLevel, String tag, String content,
                                             float value, int flags);
    public static native void HZGLerJvjrwuRFi();
    public static native void BCtFgLbdncbFJLbDy(int level);

    // 日志监听回调
    public interface LogListener {
        void onLog(String tag, int level, int value);
    }

    /**
     * One static listener is shared process-wide. Each setListener replaces it, and setting null
     * brings back the Android log fallback.
     */
    private static LogListener listener;

    // 设置日志监听器
    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void OWYeWFZwGgDXLWs(String tag, int level, int value) {
        if (listener != null) {
            listener.onLog(tag, level, value);
        } else {
            // 默认输出到 Android 日志
            Log.e(StringDecoder.decode(new byte[]{}, 74),
                    StringDecoder2.decode(new byte[]{}, 107));
        }
    }
}
