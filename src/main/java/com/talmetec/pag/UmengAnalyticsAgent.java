/*
 * Implements AbstractAnalyticsAgent by forwarding to the MobclickAgent and UMGameAgent calls.
 * applicationOnCreate pre-initialises UMConfigure with a key from manifest meta-data and the
 * resolved channel. init runs AnalyticsHelper.init once and sets inited; only the resume, pause
 * and destroy hooks check that flag. Event reports pass through AnalyticsHelper.buildBaseParams,
 * and for one decoded event id a string value is swapped for an integer before sending.
 */
package com.talmetec.pag;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.framework.analytics.AbstractAnalyticsAgent;
import app.analytics.AnalyticsHelper;
import app.asset.crypto.DeviceUtils;
import app.asset.crypto.LogUtils;
import app.strings.codec.impl.decoder.StringDecoder;
import app.strings.codec.impl.decoder.StringDecoder2;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 基于友盟服务的统计实现
 */
public class UmengAnalyticsAgent extends AbstractAnalyticsAgent {
    @SuppressWarnings("unused")
    private static final String TAG = null;

    /**
     * Set only by init and never reset; methods other than the three lifecycle hooks send data
     * whether or not it is set.
     */
    private boolean inited = false;

    public UmengAnalyticsAgent() {
    }

    /**
     * Returns a two-element array: [0] is the general device id and [1] is the MAC. An entry stays
     * null if context is null or if the lookup throws, because the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void applicationOnCreate(Application application) {
        // The app key is the manifest meta-data value under a decoded name; the channel comes from
        // DeviceInfo.resolveChannel.
        String uKey = DeviceUtils.getMetaDataValue(application, StringDecoder2.decode(new byte[]{}, 96));
        UMConfigure.preInit(application, uKey, DeviceInfo.resolveChannel());
    }

    @Override
    public boolean init(Context context) {
        // AnalyticsHelper.init runs only on the first call; later calls just return true.
        if (!inited) {
            AnalyticsHelper.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean flag) {
    }

    @Override
    public void onResume(Activity activity) {
        // Before init, resume, pause and destroy are ignored, so sessions start only once init has
        // run.
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        // Forwarded even before init, since this method does not check inited.
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void event(Context context, String id) {
        // Delegates with a null map, so buildBaseParams receives null.
        this.event(context, id, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> m) {
        // A raw HashMap is used so that a value can later be replaced with an Integer.
        HashMap map = AnalyticsHelper.buildBaseParams(m);
        LogUtils.debug2(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 246)
                + id + StringDecoder2.decode(new byte[]{}, 241) + map);
        // The rewrite applies only to one decoded event id whose map holds a decoded key.
        if (TextUtils.equals(id, StringDecoder2.decode(new byte[]{}, 248))
                && map.containsKey(StringDecoder2.decode(new byte[]{}, 97))) {
            // 将字符串形式的值替换为整型值
            try {
                String value_100_arr_old = (String) map.get(StringDecoder2.decode(new byte[]{}, 159));
                // The remove runs before parseInt. If the value is "12" an Integer 12 is stored;
                // if it is "abc", NumberFormatException is printed, nothing is put, and the event
                // is still sent.
                map.remove(StringDecoder2.decode(new byte[]{}, 142));
                map.put(StringDecoder2.decode(new byte[]{}, 204), Integer.parseInt(value_100_arr_old));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty parameter map is reported as null rather than as an empty map.
        if (map.size() == 0) {
            MobclickAgent.onEventObject(context, id, null);
        } else {
            MobclickAgent.onEventObject(context, id, map);
        }
    }

    @Override
    public void event(Context context, String id, String label) {
        // A label becomes a one-entry map keyed by the event id. For example, id "share" with
        // label "wx" gives {"share": "wx"}, which then follows the map path.
        HashMap<String, String> m = new HashMap<String, String>();
        m.put(id, label);
        this.event(context, id, m);
    }

    @Override
    public void eventValue(Context context, String id, HashMap<String, String> m, int du) {
        // This skips buildBaseParams and the debug log, and passes du through as the event value.
        MobclickAgent.onEventValue(context, id, m, du);
    }

    @Override
    public void profileSignIn(String uID) {
        MobclickAgent.onProfileSignIn(uID);
    }

    @Override
    public void profileSignIn(String provider, String uID) {
        MobclickAgent.onProfileSignIn(provider, uID);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void pay(double money, double coin, int type) {
        // The caller's type is mapped through convertPayType before being sent.
        UMGameAgent.pay(money, coin, convertPayType(type));
    }

    @Override
    public void pay(double money, String orderB, int line, double price, int type) {
        UMGameAgent.pay(money, orderB, line, price, convertPayType(type));
    }

    @Override
    public void bonus(double coinAmount, int source) {
        // Unlike pay, source is passed through without conversion.
        UMGameAgent.bonus(coinAmount, source);
    }

    @Override
    public void bonus(String order, int source, double coinAmount, int num) {
        UMGameAgent.bonus(order, source, coinAmount, num);
    }

    @Override
    public void use(String item, int num, double price) {
        UMGameAgent.use(item, num, price);
    }

    @Override
    public void buy(String item, int num, double price) {
        UMGameAgent.buy(item, num, price);
    }

    @Override
    public void startLevel(String name) {
        UMGameAgent.startLevel(name);
    }

    @Override
    public void finishLevel(String name, String rsl) {
        // rsl is not sent; only the level name is reported.
        UMGameAgent.finishLevel(name);
    }

    @Override
    public void failLevel(String name, String rsl) {
        // rsl is not sent here either.
        UMGameAgent.failLevel(name);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Maps 1–29 to 21–49 (for example 5 → 25) and 100–149 to 50–99 (for example 120 → 70). Any
     * other value, such as 0 or 200, becomes 1. The final check keeps the result within 1–99.
     */
    private static int convertPayType(int type) {

        int ret = 1;
        if (type >= 1 && type <= 29) {
            ret = type + 20;
        } else if (type >= 100 && type < 150) {
            ret = type + 50 - 100;
        }

        if (ret <= 0 || ret >= 100) {
            ret = 1;
        }

        return ret;
    }
}
