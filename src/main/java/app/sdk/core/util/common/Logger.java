package app.sdk.core.util.common;

import app.asset.crypto.LogUtils;

public class Logger {
    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }
}
