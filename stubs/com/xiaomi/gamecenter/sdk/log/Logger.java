// Stand-in for the game-centre SDK's logger (com.xiaomi.gamecenter.sdk.log): hands on to android.util.Log.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
