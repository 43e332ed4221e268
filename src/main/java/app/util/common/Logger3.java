package app.util.common;

import app.asset.crypto.LogUtils;

public class Logger3 {
    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void debug2(String tag, String msg) {
        LogUtils.debug2(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }
}
