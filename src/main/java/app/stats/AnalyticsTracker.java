/*
 * Builds custom analytics actions for ad events and hands them to an Analytics tracker on a
 * background executor. trackEvent and trackAdEvent both call buildAction, which sets the event
 * parameters, works out the elapsed time since a start timestamp and adds app-wide parameters
 * through addCommonParams, and then call track. track drops the action if the static enabled flag
 * is off or its input is missing. Otherwise it queues a SafeTask that looks up the tracker by id
 * and records the action with the id type from resolveIdType.
 */
package app.stats;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import ad.layout.size.AppGlobals;
import ad.layout.size.Logger2;
import ad.layout.size.RomUtils;
import ad.layout.size.ThreadUtils;
import app.net.util.NetworkUtils;
import app.task.SafeTask;
import lib.strings.codec.core.decoder.StringDecoder;
import lib.strings.codec.core.decoder.StringDecoder2;

/**
 * 小米 Analytics 事件追踪封装。
 */
public final class AnalyticsTracker {

    /**
     * Only track reads this flag, so turning it off stops sending but actions are still built. It
     * starts true and is changed through setEnabled.
     */
    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        // The shared instance is created in the static initializer, so it exists before any method
        // runs, and the library's debug output follows the app's log setting.
        analytics = Analytics.getInstance(AppGlobals.getAppContext());
        analytics.setDebugOn(AppGlobals.isLogEnabled());
    }

    /**
     * Returns the GUID id type when RomUtils reports an alternate ROM and the default type
     * otherwise. It is evaluated on every call and not cached.
     */
    public static LogEvent.IdType resolveIdType() {
        if(!RomUtils.isAlternateRom()){
            return LogEvent.IdType.TYPE_DEFAULT;
        }else{
            return LogEvent.IdType.TYPE_GUID;
        }

    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void trackEvent(String eventName, String optionLabel, String adUrl,
                                  long startTimeMs, String errorMsg) {
        Context ctx = AppGlobals.getAppContext();
        // Empty strings are passed for the creative id and source parameters, because this generic
        // event has no ad info.
        Action action = buildAction(eventName, adUrl,
                startTimeMs, ctx,
                optionLabel, errorMsg, "", "");
        track(StringDecoder2.decode(new byte[]{},128), action);
    }

    /**
     * Mutates the given action in place, adding the package name, a fixed pair of constants, the
     * current network type and the app UUID.
     */
    public static void addCommonParams(Context ctx, Action action) {
        String packageName = ctx.getPackageName();
        action.addParam(StringDecoder2.decode(new byte[]{},242), packageName)

                .addParam(StringDecoder.decode(new byte[]{},82), StringDecoder.decode(new byte[]{},131));

        int networkType = NetworkUtils.getNetworkType(ctx);
        action.addParam(StringDecoder2.decode(new byte[]{},50), networkType);

        String uuid = AppGlobals.getUuid();
        action.addParam(StringDecoder2.decode(new byte[]{},41), uuid)
                .addParam(StringDecoder.decode(new byte[]{},190), StringDecoder2.decode(new byte[]{},225));
    }

    public static void track(String trackerId, Action action) {
        if(!enabled){
            return;
        }
        // A null action or a null or empty tracker id is logged as an error and dropped without
        // throwing.
        if (action == null || TextUtils.isEmpty(trackerId)) {
            Logger2.logError(StringDecoder.decode(new byte[]{},134), StringDecoder.decode(new byte[]{},37));
            return;
        }
        // Sending runs on the shared executor, so the caller does not wait on the library. The
        // tracker lookup and the id type are resolved only when the task runs.
        ThreadUtils.executor.execute(new SafeTask(StringDecoder2.decode(new byte[]{},38),
                StringDecoder2.decode(new byte[]{},174)) {
            @Override
            public void execute() throws Exception {
                Tracker tracker = getAnalytics().getTracker(trackerId);
                tracker.track(StringDecoder.decode(new byte[]{},240), action, getIdType());
            }
        });
    }

    public static Action buildAction(String adsource, String plak_url, long startTimeMs, Context ctx,
                                      String option, String error_info, String creaId, String source) {

        // The elapsed time is now minus startTimeMs. For example, a start of 1000 with a current
        // time of 4500 gives 3500 ms, and a start of 0 gives the raw current time.
        long expose_time = -startTimeMs;
        expose_time += System.currentTimeMillis();
        Action action = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{},165), option)
                .addParam(StringDecoder.decode(new byte[]{},78), adsource)
                .addParam(StringDecoder2.decode(new byte[]{},179), plak_url)
                .addParam(StringDecoder2.decode(new byte[]{},219), expose_time)
                .addParam(StringDecoder2.decode(new byte[]{},187), error_info)
                .addParam(StringDecoder2.decode(new byte[]{},220), creaId)
                .addParam(StringDecoder2.decode(new byte[]{},82), source);
        addCommonParams(ctx, action);
        return action;
    }

    public static void trackAdEvent(String adSource, BaseAdInfo info,
                                    String option, String error, long showTimeContext, String source) {
        Context context = AppGlobals.getAppContext();
        // info must not be null. Its first asset URL and its id become the URL and creative-id
        // parameters, and showTimeContext is used as the start timestamp for the elapsed time.
        Action action = buildAction(
                adSource,
                info.getFirstAssetUrl(),
                showTimeContext,
                context, option,
                error,
                String.valueOf(info.getId()), source);
        track(StringDecoder.decode(new byte[]{},205), action);
    }
}
