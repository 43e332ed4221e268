// Stand-in for the Umeng common SDK (com.umeng), which no registry serves: it keeps the settings it is given.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static boolean initialized;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        MobclickAgent.record("preInit " + key + " " + channelName);
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
        MobclickAgent.record("init " + key + " " + channelName + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }

    /** The stand-in has no Umeng server, so it has no Umeng id to give. */
    public static String getUmengZID(Context context) {
        return "";
    }
}
